/*
 * Shows remote media files as a grid of square thumbnails in a RecyclerView and tracks which rows
 * the user has selected. The adapter holds the file list and a SparseBooleanArray keyed by adapter
 * position, and setMediaFileList and setSelectionMode both replace that array, dropping any
 * selection. While selection mode is on, taps go through toggleSelectionState, which updates the
 * array, redraws the row and recomputes the cached select-all flag; otherwise a tap opens the
 * video player or an image viewer. onCreateViewHolder records the context, parent width and card
 * margins that onBindViewHolder later uses to size every cell.
 */
package cn.com.syretix.gotrack.features.browser.remotegridview;

import android.content.Context;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.syretix.gotrack.R;
import cn.com.syretix.gotrack.features.browser.mediamanager.RemoteFile;
import cn.com.syretix.gotrack.features.mediaviewer.VideoPlayerActivity;
import cn.com.syretix.gotrack.features.utilities.GlideImageSizeSignature;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaAdapter extends RecyclerView.Adapter<RemoteMediaAdapter.ViewHolder>{

	private static final String TAG = "RemoteMediaAdapter";

	/**
	 * Caches the card's thumbnail, selection button and downloaded-marker views so binding does
	 * not look them up again.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		public View contentView;
		public ImageView thumbnailImage;
		public ImageButton selectionButton;
		public ImageView downloadedImage;

		public ViewHolder(View cv) {
			super(cv);
			contentView = cv;
			thumbnailImage = cv.findViewById(R.id.thumbnail);
			selectionButton = contentView.findViewById(R.id.selectionButton);
			downloadedImage = cv.findViewById(R.id.downloadedImageView);
		}
	}

	/**
	 * When true, taps toggle selection and each card shows its selection button.
	 */
	private boolean isSelectionMode = false;
	/**
	 * Selection keyed by adapter position; a missing key reads as unchecked.
	 */
	private SparseBooleanArray mSelectionArray;
	/**
	 * Cached result of selectedAllMediaFiles, refreshed after toggles and after
	 * setAllItemsChecked.
	 */
	private boolean selectedAll;

	private Context mContext;
	private List<RemoteFile> mMediaFileList;
	private int mSpanCount;
	private int mMarginLeft;
	private int mMarginRight;
	/**
	 * Parent width and card margins are captured in onCreateViewHolder and reused by every bind.
	 */
	private int mParentWidth;

	private OnItemClickListener mOnItemClickListener;
	private OnSelectionItemClickListener mOnSelectionItemClickListener;

	public interface OnItemClickListener{
		void onItemClick(View view, int position);
	}

	public interface OnSelectionItemClickListener{
		void onSelectionItemClick(View view, int position);
	}

	public RemoteMediaAdapter(int spanCount){
		super();
		mSpanCount = spanCount;
	}

	public RemoteMediaAdapter(List<RemoteFile> mediaFileList, int spanCount){
		super();
		mSpanCount = spanCount;
		mMediaFileList = mediaFileList;
		mSelectionArray = mediaFileList != null? new SparseBooleanArray(mMediaFileList.size()):null;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Binding reads mContext and mParentWidth, so they must be set here before any bind; the
		// width is whatever the RecyclerView had when the holder was created.
		mContext = parent.getContext();
		mParentWidth = parent.getWidth();
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_remote_media, parent, false);

		ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
		mMarginLeft = marginParams.leftMargin;
		mMarginRight = marginParams.rightMargin;

		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// Square cell: share the row width (minus margins) evenly between the columns, rounding up
		int w = mParentWidth - (mMarginLeft+mMarginRight)*mSpanCount;
		// Adding spanCount-1 before dividing rounds up; e.g. width 1000, margins 4+4, 3 columns: w
		// = 1000-24 = 976, s = 978/3 = 326.
		int s = (w+mSpanCount-1)/mSpanCount;
		holder.contentView.getLayoutParams().width = s;
		holder.contentView.getLayoutParams().height = s;

		RemoteFile file = mMediaFileList.get(position);

		int placeholderMediaRes = file.isVideo() ? R.mipmap.placeholder_video:R.mipmap.placeholder_photo;

		// The signature puts the file size into Glide's cache key, so a file whose size changes
		// gets a new thumbnail instead of the cached one.
		Glide.with(mContext)
				.load(file.getThumbPath())
				.centerCrop()
				.signature(new GlideImageSizeSignature(file.getSize()))
				.placeholder(placeholderMediaRes)
				.error(R.mipmap.media_error)
				.into(holder.thumbnailImage);

		holder.thumbnailImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(isSelectionMode){
					// Uses the position at click time rather than the bound position, which can be
					// out of date after rows are removed.
					toggleSelectionState(holder.getAdapterPosition());
					if(mOnItemClickListener != null) mOnItemClickListener.onItemClick(view, holder.getAdapterPosition());
				}else{
					showMediaAt(holder.getAdapterPosition());
				}
			}
		});

		if(isSelectionMode){
			// The tag lets the one shared listener find which holder, and so which current
			// position, was tapped.
			holder.selectionButton.setTag(holder);
			holder.selectionButton.setOnClickListener(onClickedSelection);

			if(mSelectionArray.get(position)){
				holder.selectionButton.setImageResource(R.mipmap.media_selected_small_on);
			}else{
				holder.selectionButton.setImageResource(R.mipmap.media_selected_small_off);
			}

			holder.selectionButton.setVisibility(View.VISIBLE);
		}else{
			// Views are recycled, so the button is hidden on each bind outside selection mode
			// rather than only shown inside it.
			holder.selectionButton.setVisibility(View.GONE);
		}

		if(file.isDownloaded()){
			holder.downloadedImage.setImageResource(R.mipmap.media_downloaded);
		}else{
			// Clearing the drawable keeps a recycled card from showing another file's downloaded
			// marker.
			holder.downloadedImage.setImageDrawable(null);
		}
	}

	@Override
	public int getItemCount() {
		// A null list shows as an empty grid.
		return mMediaFileList == null ? 0 : mMediaFileList.size();
	}

	public void setMediaFileList(List<RemoteFile> list){
		mMediaFileList = list;
		mSelectionArray = mMediaFileList != null? new SparseBooleanArray(mMediaFileList.size()):null;
		notifyDataSetChanged();
	}

	public void setSpanCount(int count){
		mSpanCount = count;
		notifyDataSetChanged();
	}

	public boolean isSelectionMode(){
		return isSelectionMode;
	}

	public void setSelectionMode(boolean selection){
		isSelectionMode = selection;
		// Always starts a fresh, non-null selection, so entering or leaving selection mode drops
		// earlier choices.
		mSelectionArray = mMediaFileList != null? new SparseBooleanArray(mMediaFileList.size()):new SparseBooleanArray(0);
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own array, so changes made by the caller affect the adapter's
	 * selection.
	 */
	public SparseBooleanArray getCheckedItemPositions(){
		return mSelectionArray;
	}

	public List<RemoteFile> getSelectedItems(){
		List<RemoteFile> selectedList = new ArrayList<>();
		// Keys can hold false when set through setItemChecked, so each value is checked; results
		// come out in ascending position order.
		for(int i = 0; i < mSelectionArray.size(); ++i){
			int index = mSelectionArray.keyAt(i);
			boolean checked = mSelectionArray.get(index);
			if(checked){
				selectedList.add(mMediaFileList.get(index));
			}
		}
		return selectedList;
	}

	public void setItemChecked(int position, boolean checked){
		mSelectionArray.put(position, checked);
		notifyItemChanged(position);
	}

	public void setAllItemsChecked(boolean checked){
		if(checked){
			if(mMediaFileList != null){
				for(int i = 0; i < mMediaFileList.size(); ++i){
					mSelectionArray.put(i, true);
				}
			}
		}else{
			// Clearing leaves no keys, which reads the same as every row unchecked.
			mSelectionArray.clear();
		}
		notifyDataSetChanged();
		selectedAll = selectedAllMediaFiles();
	}

	public void removeItemInPosition(int position){
		// The entry for this position is deleted and keys above it shift down by one, so later
		// selections keep pointing at the same rows after a removal.
		SparseBooleanArray previous = mSelectionArray.clone();
		mSelectionArray.clear();
		// E.g. removing position 2 from keys {1, 2, 5} leaves keys {1, 4}.
		for(int i = 0; i < previous.size(); ++i){
			int key = previous.keyAt(i);
			if(key < position){
				mSelectionArray.put(key, previous.valueAt(i));
			}else if(key > position){
				mSelectionArray.put(key - 1, previous.valueAt(i));
			}
		}
		notifyItemRemoved(position);
	}

	private View.OnClickListener onClickedSelection = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getTag() instanceof ViewHolder){
				ViewHolder holder = (ViewHolder)v.getTag();
				int position = holder.getAdapterPosition();
				toggleSelectionState(position);

				if(mOnSelectionItemClickListener != null){
					mOnSelectionItemClickListener.onSelectionItemClick(v, position);
				}
			}
		}
	};

	private void toggleSelectionState(int position){
		if(mSelectionArray.get(position)){
			// Unchecking deletes the key instead of storing false, so toggled rows leave only
			// checked keys behind.
			mSelectionArray.delete(position);
		}else{
			mSelectionArray.put(position, true);
		}
		notifyItemChanged(position);

		selectedAll = selectedAllMediaFiles();
	}

	private void showMediaAt(int position){
		RemoteFile mediaItem = mMediaFileList.get(position);
		if(mediaItem.isVideo()){
			final String videoUri = mediaItem.getWebPath();
			final String videoName = mediaItem.getName();

			// Videos open in the player using the file's web path and name.
			VideoPlayerActivity.intentTo(mContext, videoUri, videoName);
		}else{
			// The viewer gets the whole list and opens at the tapped position; the formatter turns
			// each file into its web path as a URI string.
			new ImageViewer.Builder<>(mContext, mMediaFileList)
					.setFormatter(new ImageViewer.Formatter<RemoteFile>() {
						@Override
						public String format(RemoteFile customImage) {
							String uri = customImage.getWebPath();
							return Uri.parse(uri).toString();
						}
					})
					.setStartPosition(position)
					.show();
		}
	}

	private boolean selectedAllMediaFiles(){
		// An empty list counts as all selected, since the loop never runs; with 3 files and keys
		// {0, 1} the check stops at position 2 and returns false.
		boolean isSelectedAll = true;
		int size = mMediaFileList.size();
		for(int i = 0; i < size; ++i){
			if(!mSelectionArray.get(i)){
				isSelectedAll = false;
				break;
			}
		}

		return isSelectedAll;
	}

	public boolean isSelectedAll(){
		return selectedAll;
	}

	/**
	 * Overrides the cached flag directly; the next toggle or setAllItemsChecked recomputes it.
	 */
	public void setSelectedAll(boolean aSelectedAll){
		selectedAll = aSelectedAll;
	}

	public void setOnItemClickListener(OnItemClickListener listener){
		mOnItemClickListener = listener;
	}

	public void setOnSelectionItemClickListener(OnSelectionItemClickListener listener){
		mOnSelectionItemClickListener = listener;
	}
}
