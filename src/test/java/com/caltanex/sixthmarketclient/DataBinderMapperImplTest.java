/*
 * Inflates the counter layout through DataBindingUtil and checks that the mapper returns
 * QuantityControlBindingImpl, registers it on the root view and maps BR.count to the name count.
 * Setting its variables then drives the views: a count of 2 shows as text, and enabledState 0
 * leaves the minus button enabled and the plus button disabled.
 */
package com.caltanex.sixthmarketclient;

import static org.junit.Assert.*;
import android.view.LayoutInflater;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.caltanex.sixthmarketclient.binding.QuantityControlBinding;
import com.caltanex.sixthmarketclient.binding.QuantityControlBindingImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @Test
    public void boundLayoutInflatesToTheProjectBindingAndBindsItsVariables() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.layout_counter, null, false);
        assertTrue(binding instanceof QuantityControlBindingImpl);
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        assertEquals("count", DataBindingUtil.convertBrIdToString(BR.count));

        QuantityControlBinding counter = (QuantityControlBinding) binding;
        assertTrue(binding.setVariable(BR.count, 2));
        assertTrue(binding.setVariable(BR.enabledState, 0));
        // setVariable returns false for a variable this layout does not declare.
        assertFalse(binding.setVariable(BR.item, "not a variable of this layout"));
        // Bindings are applied later unless forced, so this runs them now and the assertions below
        // see the new values.
        binding.executePendingBindings();
        assertEquals("2", counter.countText.getText().toString());
        assertTrue(counter.minusButton.isEnabled());
        assertFalse(counter.plusButton.isEnabled());
    }
}
