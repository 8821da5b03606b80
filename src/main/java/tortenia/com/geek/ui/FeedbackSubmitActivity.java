/*
 * Collects a required description, an optional contact, and up to MAX_IMAGE_COUNT images, then
 * submits them through FeedbackSubmitManager. selectedImageUris is the single source for the
 * images: the album and camera paths append to it, and refreshImageViews rebuilds the thumbnails
 * and the add tile from it. A camera capture first asks for permission and creates a temp file
 * under the app's external pictures folder in feedback_camera. Its FileProvider URI is kept in the
 * pending fields until the TakePicture result either appends the image or deletes the file. After
 * a successful submit every file in that folder is deleted and the page closes once the dialog is
 * confirmed.
 */
package tortenia.com.geek.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.base.IPermission;
import com.lxj.xpopup.XPopup;

import tortenia.com.GPCamDemo.R;
import tortenia.com.GPCamDemo.databinding.ActivityFeedbackSubmitBinding;
import tortenia.com.geek.app.AppActivity;
import tortenia.com.geek.log.AppLog;
import tortenia.com.geek.log.FeedbackSubmitManager;
import tortenia.com.geek.log.LogScene;
import tortenia.com.geek.permission.AppPermissionManager;
import tortenia.com.geek.ui.dialog.MessageDialog;
import tortenia.com.geek.ui.popup.FeedbackImageSourcePopup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 问题反馈提交页面。
 */
public class FeedbackSubmitActivity extends AppActivity {

    private static final String TAG = "FeedbackSubmitActivity";
    /**
     * Upper limit on attached images, checked in openImagePicker, handlePickedImage and
     * appendImageUri, and used to hide the add tile.
     */
    private static final int MAX_IMAGE_COUNT = 3;

    private ActivityFeedbackSubmitBinding mBinding;
    /**
     * Thumbnails are built in this list's order, so images appear in the order they were added.
     */
    private final ArrayList<Uri> selectedImageUris = new ArrayList<>();

    /**
     * Set just before the camera is launched and read in handleCapturedImage, which then resets
     * both to null.
     */
    private Uri pendingCameraImageUri;
    private File pendingCameraImageFile;

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity reaches STARTED. A cancelled pick or a result with no data is ignored.
     */
    private final ActivityResultLauncher<Intent> pickImageLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result == null || result.getResultCode() != RESULT_OK || result.getData() == null) {
                    return;
                }
                Uri imageUri = result.getData().getData();
                handlePickedImage(imageUri);
            });

    /**
     * TakePicture writes the photo to the URI it is given and reports only whether it succeeded.
     */
    private final ActivityResultLauncher<Uri> takePictureLauncher =
            registerForActivityResult(new ActivityResultContracts.TakePicture(), this::handleCapturedImage);

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackSubmitActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Object setLayout() {
        mBinding = ActivityFeedbackSubmitBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void initView() {
        setTitle(R.string.feedback_submit_title);
        refreshImageViews();
    }

    @Override
    protected void initListener() {
        mBinding.btnSubmit.setOnClickListener(v -> submitFeedback());
        mBinding.layoutAddImage.setOnClickListener(v -> openImagePicker());
    }

    /**
     * Both fields are trimmed, so a description of only spaces counts as empty and blocks
     * submission; contact may be empty.
     */
    private void submitFeedback() {
        String description = getTrimText(mBinding.etFeedbackDescription);
        String contact = getTrimText(mBinding.etFeedbackContact);
        if (TextUtils.isEmpty(description)) {
            toast(R.string.feedback_description_hint);
            return;
        }
        showDialog(getString(R.string.feedback_submit_loading));
        // A copy of the URI list is sent so later edits to selectedImageUris do not change what is
        // being submitted.
        FeedbackSubmitManager.submitFeedback(
                this,
                null,
                description,
                contact,
                new ArrayList<>(selectedImageUris),
                new FeedbackSubmitManager.SubmitCallback() {
                    @Override
                    public void onSuccess(FeedbackSubmitManager.FeedbackData data) {
                        // Skips UI work if the activity is already being destroyed when the
                        // callback arrives.
                        if (isDestroying()) {
                            return;
                        }
                        // Camera files are deleted only on success; after a failure they remain so
                        // the same images can be submitted again.
                        cleanupFeedbackCameraFiles();
                        hideDialog();
                        showSubmitSuccessDialog();
                    }

                    @Override
                    public void onError(String message) {
                        if (isDestroying()) {
                            return;
                        }
                        hideDialog();
                        showSubmitFailDialog();
                    }
                }
        );
    }

    /**
     * Not cancelable and has no cancel button, so the only way out is Confirm, which closes the
     * page.
     */
    private void showSubmitSuccessDialog() {
        new MessageDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.feedback_submit_success)
                .setConfirm(R.string.Confirm)
                .setCancel(null)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setListener(dialog -> finish())
                .show();
    }

    /**
     * The failure dialog only closes itself, which keeps the form and images in place for a retry.
     */
    private void showSubmitFailDialog() {
        new MessageDialog.Builder(this)
                .setTitle(getString(R.string.feedback_submit_failed_title))
                .setMessage(getString(R.string.feedback_submit_failed_fallback))
                .setCancel(null)
                .setConfirm(R.string.Confirm)
                .setListener(dialog -> {
                    // no-op
                })
                .show();
    }

    private void openImagePicker() {
        // At the limit the tap is ignored; the add tile is normally hidden by then anyway.
        if (selectedImageUris.size() >= MAX_IMAGE_COUNT) {
            return;
        }
        showImageSourceDialog();
    }

    private void showImageSourceDialog() {
        new XPopup.Builder(this)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(new FeedbackImageSourcePopup(this, new FeedbackImageSourcePopup.OnActionListener() {
                    @Override
                    public void onCapture() {
                        openCameraCapture();
                    }

                    @Override
                    public void onAlbum() {
                        openAlbumPicker();
                    }
                }))
                .show();
    }

    private void openAlbumPicker() {
        try {
            AppLog.d(LogScene.COMMON, TAG, "open album picker");
            // Opens an image picker on external media; any exception, such as no app handling the
            // intent, is logged and shown as a failure toast.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            pickImageLauncher.launch(intent);
        } catch (Exception e) {
            AppLog.e(LogScene.COMMON, TAG, "open album picker failed", e);
            toast(R.string.fail);
        }
    }

    /**
     * Adds one picked image unless it is a duplicate, comparing by string form. For example, with
     * two images selected remainSlots is 1, so the pick is added, the count becomes 3 and the add
     * tile is hidden. A duplicate is skipped, but the views are still refreshed.
     */
    private void handlePickedImage(Uri imageUri) {
        if (imageUri == null) {
            return;
        }
        LinkedHashSet<String> existingUriSet = new LinkedHashSet<>();
        for (Uri uri : selectedImageUris) {
            existingUriSet.add(uri.toString());
        }

        int remainSlots = MAX_IMAGE_COUNT - selectedImageUris.size();
        if (remainSlots <= 0) {
            return;
        }

        String uriStr = imageUri.toString();
        if (!existingUriSet.contains(uriStr)) {
            // Any failure to take the persistable permission is swallowed, so the image is added
            // either way.
            takePersistableReadPermission(imageUri);
            selectedImageUris.add(imageUri);
        }
        refreshImageViews();
    }

    private void openCameraCapture() {
        AppPermissionManager.requestCamera(this, new OnPermissionCallback() {
            @Override
            public void onGranted(List<IPermission> permissions, boolean all) {
                // A partial grant is treated the same as a denial, so the camera opens only when
                // every requested permission is granted.
                if (!all) {
                    toast(R.string.feedback_camera_prepare_failed);
                    return;
                }
                launchCameraCaptureInternal();
            }

            @Override
            public void onDenied(List<IPermission> permissions, boolean doNotAskAgain) {
                AppLog.w(LogScene.COMMON, TAG, "camera permission denied, doNotAskAgain=" + doNotAskAgain);
                toast(R.string.feedback_camera_prepare_failed);
            }
        });
    }

    /**
     * The file is created first and its URI is built from the authority package name plus
     * ".fileProvider", which must match a FileProvider declared for the app. The pending fields
     * are set before launch so the result callback can find them; if the launch then fails,
     * clearPendingCameraCaptureFile deletes the empty file.
     */
    private void launchCameraCaptureInternal() {
        try {
            File imageFile = createCameraImageFile();
            Uri imageUri = FileProvider.getUriForFile(
                    this,
                    getPackageName() + ".fileProvider",
                    imageFile
            );
            pendingCameraImageFile = imageFile;
            pendingCameraImageUri = imageUri;
            takePictureLauncher.launch(imageUri);
        } catch (SecurityException | ActivityNotFoundException | IOException e) {
            AppLog.e(LogScene.COMMON, TAG, "launch camera capture failed", e);
            clearPendingCameraCaptureFile();
            toast(R.string.feedback_camera_prepare_failed);
        }
    }

    private File createCameraImageFile() throws IOException {
        // This is the same folder that cleanupFeedbackCameraFiles empties. If the folder cannot be
        // created, the IOException ends up in the camera launch error handling.
        File imageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "feedback_camera");
        if (!imageDir.exists() && !imageDir.mkdirs()) {
            throw new IOException("create camera dir failed");
        }

        // createTempFile inserts a unique part between the prefix and the suffix, so each capture
        // gets a new file name.
        return File.createTempFile(
                "feedback_camera_",
                ".jpg",
                imageDir
        );
    }

    private void handleCapturedImage(Boolean success) {
        // A null or false result, or a missing pending URI, discards the temp file instead of
        // adding it.
        if (Boolean.TRUE.equals(success) && pendingCameraImageUri != null) {
            appendImageUri(pendingCameraImageUri);
        } else {
            clearPendingCameraCaptureFile();
        }
        pendingCameraImageUri = null;
        pendingCameraImageFile = null;
    }

    private void cleanupFeedbackCameraFiles() {
        File imageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "feedback_camera");
        // listFiles returns null when the folder does not exist, for example if no photo was ever
        // taken, and then there is nothing to delete.
        File[] files = imageDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file == null || !file.isFile()) {
                continue;
            }
            // Every regular file in the folder is deleted, including ones from earlier unsent
            // captures; subfolders are skipped.
            file.delete();
        }
    }

    private void appendImageUri(Uri imageUri) {
        if (imageUri == null) {
            return;
        }
        // Follows the same limit and duplicate rules as handlePickedImage but needs no persistable
        // permission, because the URI comes from the app's own FileProvider.
        int remainSlots = MAX_IMAGE_COUNT - selectedImageUris.size();
        if (remainSlots <= 0) {
            return;
        }
        String uriStr = imageUri.toString();
        boolean exists = false;
        for (Uri uri : selectedImageUris) {
            if (uriStr.equals(uri.toString())) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            selectedImageUris.add(imageUri);
        }
        refreshImageViews();
    }

    private void refreshImageViews() {
        // Every thumbnail is rebuilt from the list on each call, so the views never drift from
        // selectedImageUris.
        mBinding.layoutFeedbackImages.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(this);
        for (Uri uri : selectedImageUris) {
            View itemView = inflater.inflate(
                    R.layout.item_feedback_image,
                    mBinding.layoutFeedbackImages,
                    false
            );
            ImageView imageView = itemView.findViewById(R.id.iv_image);
            ImageView deleteView = itemView.findViewById(R.id.iv_delete);
            Glide.with(this)
                    .load(uri)
                    .centerCrop()
                    .into(imageView);

            deleteView.setOnClickListener(v -> {
                // Removes the first URI equal to this one and rebuilds, which also brings back the
                // add tile once below the limit.
                selectedImageUris.remove(uri);
                refreshImageViews();
            });
            mBinding.layoutFeedbackImages.addView(itemView);
        }

        mBinding.layoutAddImage.setVisibility(selectedImageUris.size() >= MAX_IMAGE_COUNT ? View.GONE : View.VISIBLE);
        // removeAllViews also detaches the add tile when it lives inside this container, so it is
        // added back here and stays after the thumbnails.
        if (mBinding.layoutAddImage.getParent() == null) {
            mBinding.layoutFeedbackImages.addView(mBinding.layoutAddImage);
        }
        // The current count and the limit are passed as format arguments to the section title.
        mBinding.tvFeedbackImageTitle.setText(
                getString(
                        R.string.feedback_image_section_title_with_count,
                        selectedImageUris.size(),
                        MAX_IMAGE_COUNT
                )
        );
    }

    private void takePersistableReadPermission(Uri uri) {
        try {
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception ignored) {
            // 无法获取持久化读取权限时忽略
        }
    }

    private void clearPendingCameraCaptureFile() {
        // Returns unless the pending path names an existing regular file; the delete result is
        // logged rather than acted on.
        if (pendingCameraImageFile == null || !pendingCameraImageFile.isFile() || !pendingCameraImageFile.exists()) {
            return;
        }
        boolean deleted = pendingCameraImageFile.delete();
        AppLog.d(
                LogScene.COMMON,
                TAG,
                "delete pending camera file=" + deleted + ", path=" + pendingCameraImageFile.getAbsolutePath()
        );
    }

    private String getTrimText(TextView textView) {
        // Null text is treated as an empty string.
        return textView.getText() == null ? "" : textView.getText().toString().trim();
    }
}
