package app.ui.dialog;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Asks subclasses for the next page once the last visible item comes within visibleThreshold items
 * of the end of the list.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

	//region Fields
	private int visibleThreshold = 5;
	private int currentPage = 0;
	private int previousTotalItemCount = 0;
	/**
	 * Starts true so the first scroll only records the initial item count instead of requesting a
	 * page.
	 */
	private boolean isLoading = true;
	private int startingPageIndex = 0;

	RecyclerView.LayoutManager layoutManager;
	//endregion

	//region Constructor
	public EndlessScrollListener(LinearLayoutManager layoutManager)
	{
		this.layoutManager = layoutManager;
	}
	//endregion

	//region Abstract methods
	public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
	//endregion

	//region Private methods
	private int findMax(int[] lastPositions)
	{
		// Returns 0 for an empty array. Otherwise the first element seeds the maximum, so {3, 7,
		// 5} gives 7.
		int max = 0;

		for (int fc = 0; fc < lastPositions.length; fc++) {
			if (fc == 0) {
				max = lastPositions[fc];
			} else if (lastPositions[fc] > max) {
				max = lastPositions[fc];
			}
		}

		return max;
	}
	//endregion

	//region Overridden methods
	@Override
	public void onScrolled(RecyclerView view, int dx, int dy)
	{

		int lastVisibleItemPosition = 0;
		int totalItemCount = layoutManager.getItemCount();

		if (layoutManager instanceof StaggeredGridLayoutManager) {
			int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
			lastVisibleItemPosition = findMax(lastVisibleItemPositions);
		} else if (layoutManager instanceof GridLayoutManager) {
			lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
		} else if (layoutManager instanceof LinearLayoutManager) {
			lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
		}

		// If the total item count has dropped below the previous one, assume the
		// list is invalidated and should be reset back to initial state
		if (totalItemCount < previousTotalItemCount) {
			this.currentPage = this.startingPageIndex;
			this.previousTotalItemCount = totalItemCount;
			// An empty list waits in the loading state, so the next non-empty count is taken as
			// the first load finishing.
			if (totalItemCount == 0) {
				this.isLoading = true;
			}
		}
		// If it's still loading, we check to see if the dataset count has
		// changed, if so we conclude it has finished loading and update the
		// total item count.
		if (isLoading && (totalItemCount > previousTotalItemCount)) {
			isLoading = false;
			previousTotalItemCount = totalItemCount;
		}

		// If it isn't currently loading, we check to see if we have breached
		// the visibleThreshold and need to reload more data.
		// If we do need to reload some more data, we execute onLoadMore to fetch the data.
		if (!isLoading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
			currentPage++;
			onLoadMore(currentPage, totalItemCount, view);
			// Stays set until the item count grows, so further scrolls do not request the same
			// page again.
			isLoading = true;
		}

	}
	//endregion
}
