package app.core.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.caltanex.apilibrary.CaltaNexApi;
import com.caltanex.common.models.cart.CartItem;
import com.caltanex.common.models.cart.Checkout;
import com.caltanex.common.models.profile.UserProfile;

import app.core.listener.ResultCallback;
import app.dialog.SessionManager;

/**
 * The user's cart, shared by the screens of one activity: loaded from the backend on first use
 * and after every change. flag asks the cart screen to show its progress; checkoutResult tells
 * that a checkout has completed.
 */
public class CartViewModel extends AndroidViewModel {
    public final MutableLiveData<Boolean> flag = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> checkoutResult = new MutableLiveData<>(false);

    private final MutableLiveData<Checkout> cart = new MutableLiveData<>();
    private boolean loaded;

    public CartViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Checkout> getCart() {
        if (!loaded) {
            refreshCart();
        }
        return cart;
    }

    /**
     * Loads the cart again from the backend.
     */
    public void refreshCart() {
        UserProfile user = SessionManager.getProfile(getApplication());
        if (user == null) {
            return;
        }
        loaded = true;
        CaltaNexApi.getInstance().getMyCart(getApplication(), user.userId, cart::setValue);
    }

    /**
     * Sets the quantity of the cart item at the given position; the backend answers with the new
     * cart. A failure reports its message to the listener.
     */
    public void updateQuantity(String userId, int position, int quantity, ResultCallback<String> errorListener) {
        Checkout current = cart.getValue();
        if (current == null || position < 0 || position >= current.cart.size()) {
            errorListener.onResult(null);
            return;
        }
        CartItem item = current.cart.get(position);
        item.setQuantity(quantity);
        CaltaNexApi.getInstance().updateCartElement(getApplication(), item.itemId, item, userId,
                new app.dialog.callbacks.ResultCallback<Checkout>() {
                    @Override
                    public void onSuccess(Checkout result) {
                        cart.setValue(result);
                        errorListener.onResult(null);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        errorListener.onResult(errorMessage);
                    }
                });
    }
}
