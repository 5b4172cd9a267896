package app.core.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.PagedList;

import com.caltanex.common.models.billing.Bulletin;

import app.repository.BulletinRepository;

/**
 * The three payment lists of the invoices screen (bulletins, MAV and RAV), each loaded page by
 * page through the cache, and whether each is empty.
 */
public class InvoicesViewModel extends AndroidViewModel {
    public final LiveData<PagedList<Bulletin>> bulletins;
    public final LiveData<Boolean> bulletinEmpty;
    public final LiveData<PagedList<Bulletin>> mavs;
    public final LiveData<Boolean> mavEmpty;
    public final LiveData<PagedList<Bulletin>> ravs;
    public final LiveData<Boolean> ravEmpty;

    public InvoicesViewModel(@NonNull Application application, BulletinRepository repository) {
        super(application);
        bulletins = repository.getBulletins();
        bulletinEmpty = Transformations.map(bulletins, PagedList::isEmpty);
        mavs = repository.getBulletinsByUser();
        mavEmpty = Transformations.map(mavs, PagedList::isEmpty);
        ravs = repository.getPinnedBulletins();
        ravEmpty = Transformations.map(ravs, PagedList::isEmpty);
    }
}
