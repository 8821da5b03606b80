/*
 * Lists three language choices in a RecyclerView and stores the tapped one through MultiLanguages.
 * LOCALES and NAMES are parallel arrays indexed by row, and row 0 means following the system.
 * Tapping the row already in use only closes the screen. Any other row saves the choice and
 * restarts MainActivity in a fresh task, so the screens are rebuilt under the new locale.
 */
package tortenia.com.geek.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.language.MultiLanguages;

import java.util.Locale;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ItemLanguageBinding;
import tortenia.com.GPCamDemo.databinding.LanguageSelectActivityBinding;
import tortenia.com.geek.app.AppActivity;

/**
 * Picks the app's language (or the system's); a change restarts the main screen in it.
 */
public final class LanguageSelectActivity extends AppActivity {

    /** null: follow the system */
    private static final Locale[] LOCALES = {null, Locale.ENGLISH, Locale.SIMPLIFIED_CHINESE};
    /**
     * Must keep the same length and order as LOCALES, because the adapter reads both arrays with
     * the same position.
     */
    private static final int[] NAMES = {R.string.language_follow_system, R.string.language_english, R.string.language_chinese};

    private LanguageSelectActivityBinding mBinding;

    @Override
    protected Object setLayout() {
        mBinding = LanguageSelectActivityBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initView() {
        mBinding.rvLanguage.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvLanguage.setAdapter(new LanguageAdapter());
    }

    /** The row of the language in use. */
    private int selectedIndex() {
        // Following the system always highlights row 0, whatever the system's own language is.
        if (MultiLanguages.isSystemLanguage(this)) {
            return 0;
        }
        Locale current = MultiLanguages.getAppLanguage(this);
        // Starts at 1 because LOCALES[0] is null. Only the language code is compared, so an app
        // locale of zh-TW also matches row 2, whose language is zh.
        for (int i = 1; i < LOCALES.length; i++) {
            if (LOCALES[i].getLanguage().equals(current.getLanguage())) {
                return i;
            }
        }
        // A saved locale that matches no row highlights the system row.
        return 0;
    }

    private void select(int index) {
        // Picking the row already in use changes nothing, so the screen closes without a restart.
        if (index == selectedIndex()) {
            finish();
            return;
        }
        if (LOCALES[index] == null) {
            MultiLanguages.clearAppLanguage(this);
        } else {
            MultiLanguages.setAppLanguage(this, LOCALES[index]);
        }
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK drops every activity in the task, this one included,
        // so no open screen keeps resources loaded in the old language.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private final class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ItemLanguageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.binding.textView.setText(NAMES[position]);
            // selectedIndex is recomputed on every bind, so the highlight always reflects the
            // stored setting rather than a cached field.
            holder.binding.textView.setSelected(position == selectedIndex());
            holder.itemView.setOnClickListener(v -> select(holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return LOCALES.length;
        }

        final class Holder extends RecyclerView.ViewHolder {
            final ItemLanguageBinding binding;

            Holder(ItemLanguageBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
