package app.core.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.caltanex.common.models.search.SearchHit;

import app.dialog.LocaleUtils;
import app.paging.source.MessageSourceFactory;

/**
 * The shop list: shops found with the current filters (countries, category ids, sort, search
 * text), loaded page by page. Changing a filter publishes it; reload rebuilds the source with the
 * current filters.
 */
public class ShopViewModel extends AndroidViewModel {
    private static final int PAGE_SIZE = 20;

    /** Set again by the home screen from the wallet's currency. */
    public String currencySymbol;

    private final MessageSourceFactory sourceFactory;
    private final LiveData<PagedList<SearchHit>> shops;
    private final MutableLiveData<int[]> categoryIds = new MutableLiveData<>();
    private final MutableLiveData<String[]> countries = new MutableLiveData<>();
    private final MutableLiveData<String[]> sort = new MutableLiveData<>();
    private final MutableLiveData<String> searchText = new MutableLiveData<>();
    private final MutableLiveData<Integer> categorySelection = new MutableLiveData<>();

    public ShopViewModel(@NonNull Application application, String[] countries, int[] categoryIds,
                         String[] sort, String searchText, boolean welcome) {
        super(application);
        this.currencySymbol = LocaleUtils.isUsLocale(application) ? "$" : "\u20AC";
        this.countries.setValue(countries);
        this.categoryIds.setValue(categoryIds);
        this.sort.setValue(sort);
        this.searchText.setValue(searchText);
        this.sourceFactory = new MessageSourceFactory(application, countries, categoryIds, sort, searchText, welcome);
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE)
                .setEnablePlaceholders(false)
                .build();
        this.shops = new LivePagedListBuilder<>(sourceFactory, config).build();
    }

    public LiveData<PagedList<SearchHit>> getShops() {
        return shops;
    }

    /**
     * Loads the list again from the first page with the current filters; welcome selects the
     * welcome (credit) mode of the search.
     */
    public void reload(boolean welcome) {
        sourceFactory.resetSource(countries.getValue(), categoryIds.getValue(), sort.getValue(),
                searchText.getValue(), welcome);
        PagedList<SearchHit> current = shops.getValue();
        if (current != null) {
            DataSource<?, SearchHit> dataSource = current.getDataSource();
            dataSource.invalidate();
        }
    }

    public LiveData<int[]> getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(int[] ids) {
        categoryIds.setValue(ids);
    }

    public LiveData<String[]> getCountries() {
        return countries;
    }

    public void setCountries(String[] codes) {
        countries.setValue(codes);
    }

    public LiveData<String[]> getSort() {
        return sort;
    }

    public void setSort(String[] value) {
        sort.setValue(value);
    }

    public LiveData<String> getSearchText() {
        return searchText;
    }

    public void setSearchText(String text) {
        searchText.setValue(text);
    }

    public LiveData<Integer> getCategorySelection() {
        return categorySelection;
    }

    /**
     * Opens the shop on the given product's category entry.
     */
    public void setProductId(int productId) {
        categorySelection.setValue(productId);
    }
}
