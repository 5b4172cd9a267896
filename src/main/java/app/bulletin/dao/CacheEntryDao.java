package app.bulletin.dao;

import com.caltanex.common.models.billing.Bulletin;

import java.util.List;

/**
 * Bulletin data access: bulk insert plus lookups by name, category, status.
 */
public interface CacheEntryDao {

    void insertAll(List<Bulletin> listBulletin);

    c.t.d_2.a<Integer, Bulletin> queryByName(String name);

    c.t.d_2.a<Integer, Bulletin> queryByCategory(String category);

    c.t.d_2.a<Integer, Bulletin> queryByStatus(String status);
}
