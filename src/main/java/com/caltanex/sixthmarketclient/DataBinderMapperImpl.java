/*
 * Turns an inflated view into the binding object for its layout and answers the name lookups the
 * data binding runtime asks of the app. A static table maps each R.layout id to a small local id
 * from 1 to 23. getDataBinder switches on that local id, checks the root view's tag against the
 * single accepted tag string and constructs the matching binding class. getLayoutId goes the other
 * way, from tag string to resource id, and convertBrIdToString turns binding variable ids into
 * names, both through nested lookup holders; layouts not in the table return null.
 */
package com.caltanex.sixthmarketclient;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.caltanex.sixthmarketclient.binding.AddressFormBindingImpl;
import com.caltanex.sixthmarketclient.binding.BillingFormBinding;
import com.caltanex.sixthmarketclient.binding.BuyOrangeBinding;
import com.caltanex.sixthmarketclient.binding.BuyOrangeBindingImpl;
import com.caltanex.sixthmarketclient.binding.CardPaymentBinding;
import com.caltanex.sixthmarketclient.binding.CartCheckoutBinding;
import com.caltanex.sixthmarketclient.binding.CartProgressBinding;
import com.caltanex.sixthmarketclient.binding.CheckoutBindingImpl;
import com.caltanex.sixthmarketclient.binding.CheckoutSummaryBinding;
import com.caltanex.sixthmarketclient.binding.GroupDetailBinding3;
import com.caltanex.sixthmarketclient.binding.GroupDetailBinding;
import com.caltanex.sixthmarketclient.binding.GroupDetailBinding4;
import com.caltanex.sixthmarketclient.binding.NewPostBinding;
import com.caltanex.sixthmarketclient.binding.NewPostInnerBindingImpl;
import com.caltanex.sixthmarketclient.binding.PaymentAddressBinding;
import com.caltanex.sixthmarketclient.binding.PaymentFormBindingImpl;
import com.caltanex.sixthmarketclient.binding.PostItemBinding;
import com.caltanex.sixthmarketclient.binding.PostLayoutBindingImpl;
import com.caltanex.sixthmarketclient.binding.ProductCartBinding;
import com.caltanex.sixthmarketclient.binding.QuantityControlBindingImpl;
import com.caltanex.sixthmarketclient.binding.ShareLayoutBinding;
import com.caltanex.sixthmarketclient.binding.UserSearchBindingImpl;
import com.caltanex.sixthmarketclient.binding.VoucherDetailBinding;

import java.lang.Integer;
import java.lang.Object;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances hold no state; all tables are static and shared by every instance.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 23 with no gaps; 0 is never used because SparseIntArray.get returns 0
   * for an absent key, which getDataBinder reads as a layout this mapper does not know.
   */
  private static final int LAYOUT_ACTIVITYADDRESSINVOICE = 1;
  private static final int LAYOUT_ACTIVITYCHECKOUT = 2;
  private static final int LAYOUT_ACTIVITYGROUPDETAIL = 3;
  private static final int LAYOUT_ACTIVITYSUBSCRIPTIONPLAN = 4;
  private static final int LAYOUT_FRAGMENTBULLETIN = 5;
  private static final int LAYOUT_FRAGMENTCARDDETAIL = 6;
  private static final int LAYOUT_FRAGMENTCHECKOUTONLINEPAYMENTS = 7;
  private static final int LAYOUT_FRAGMENTGROUPINFO = 8;
  private static final int LAYOUT_FRAGMENTMAV = 9;
  private static final int LAYOUT_FRAGMENTRAV = 10;
  private static final int LAYOUT_FRAGMENTSUBSCRIPTIONPLAN = 11;
  private static final int LAYOUT_LAYOUTCARDDETAIL = 12;
  private static final int LAYOUT_LAYOUTCARTPROGRESS = 13;
  private static final int LAYOUT_LAYOUTCHECKOUTSUMMARY = 14;
  private static final int LAYOUT_LAYOUTCOUNTER = 15;
  private static final int LAYOUT_LAYOUTGROUPDETAILHEADER = 16;
  private static final int LAYOUT_LAYOUTGROUPNEWPOST = 17;
  private static final int LAYOUT_LAYOUTNEWPOST = 18;
  private static final int LAYOUT_LAYOUTNEWPOSTINNER = 19;
  private static final int LAYOUT_LAYOUTPOSTHEADER = 20;
  private static final int LAYOUT_LAYOUTSOCIALBUTTONS = 21;
  private static final int LAYOUT_LISTITEMPOST = 22;
  private static final int LAYOUT_RICARICACELLFRAGMENT = 23;

  /**
   * Resource id to local id. A new layout needs a constant above, a put here, a case in
   * getDataBinder and a tag entry in InnerLayoutIdLookup.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(23);

  static {
    // Filled once when the class is initialised and only read afterwards.
    layoutIds.put(R.layout.activity_address_invoice, LAYOUT_ACTIVITYADDRESSINVOICE);
    layoutIds.put(R.layout.activity_checkout, LAYOUT_ACTIVITYCHECKOUT);
    layoutIds.put(R.layout.activity_group_detail, LAYOUT_ACTIVITYGROUPDETAIL);
    layoutIds.put(R.layout.activity_subscription_plan, LAYOUT_ACTIVITYSUBSCRIPTIONPLAN);
    layoutIds.put(R.layout.fragment_bulletin, LAYOUT_FRAGMENTBULLETIN);
    layoutIds.put(R.layout.fragment_card_detail, LAYOUT_FRAGMENTCARDDETAIL);
    layoutIds.put(R.layout.fragment_checkout_online_payments, LAYOUT_FRAGMENTCHECKOUTONLINEPAYMENTS);
    layoutIds.put(R.layout.fragment_group_info, LAYOUT_FRAGMENTGROUPINFO);
    layoutIds.put(R.layout.fragment_mav, LAYOUT_FRAGMENTMAV);
    layoutIds.put(R.layout.fragment_rav, LAYOUT_FRAGMENTRAV);
    layoutIds.put(R.layout.fragment_subscription_plan, LAYOUT_FRAGMENTSUBSCRIPTIONPLAN);
    layoutIds.put(R.layout.layout_card_detail, LAYOUT_LAYOUTCARDDETAIL);
    layoutIds.put(R.layout.layout_cart_progress, LAYOUT_LAYOUTCARTPROGRESS);
    layoutIds.put(R.layout.layout_checkout_summary, LAYOUT_LAYOUTCHECKOUTSUMMARY);
    layoutIds.put(R.layout.layout_counter, LAYOUT_LAYOUTCOUNTER);
    layoutIds.put(R.layout.layout_group_detail_header, LAYOUT_LAYOUTGROUPDETAILHEADER);
    layoutIds.put(R.layout.layout_group_new_post, LAYOUT_LAYOUTGROUPNEWPOST);
    layoutIds.put(R.layout.layout_new_post, LAYOUT_LAYOUTNEWPOST);
    layoutIds.put(R.layout.layout_new_post_inner, LAYOUT_LAYOUTNEWPOSTINNER);
    layoutIds.put(R.layout.layout_post_header, LAYOUT_LAYOUTPOSTHEADER);
    layoutIds.put(R.layout.layout_social_buttons, LAYOUT_LAYOUTSOCIALBUTTONS);
    layoutIds.put(R.layout.list_item_post, LAYOUT_LISTITEMPOST);
    layoutIds.put(R.layout.ricarica_cell_fragment, LAYOUT_RICARICACELLFRAGMENT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Single dependency, the base adapters mapper from the data binding library, returned in a
    // fresh list on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Positive means registered; the view's tag is read only after this check.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A registered layout whose root has no tag cannot be matched, so it fails with
      // RuntimeException rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, ending in _0; any other tag for a known layout throws
      // IllegalArgumentException naming the layout and the tag received.
      switch(localizedLayoutId) {
        case LAYOUT_ACTIVITYADDRESSINVOICE: {
          if ("layout/activity_address_invoice_0".equals(tag)) {
            return new AddressFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_address_invoice is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHECKOUT: {
          if ("layout/activity_checkout_0".equals(tag)) {
            return new CartCheckoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_checkout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPDETAIL: {
          if ("layout/activity_group_detail_0".equals(tag)) {
            return new GroupDetailBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBSCRIPTIONPLAN: {
          if ("layout/activity_subscription_plan_0".equals(tag)) {
            return new BuyOrangeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subscription_plan is invalid. Received: " + tag);
        }
        // fragment_bulletin yields PaymentAddressBinding: the class for each layout is set only by
        // its case, not by any naming pattern.
        case  LAYOUT_FRAGMENTBULLETIN: {
          if ("layout/fragment_bulletin_0".equals(tag)) {
            return new PaymentAddressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bulletin is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARDDETAIL: {
          if ("layout/fragment_card_detail_0".equals(tag)) {
            return new VoucherDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_card_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHECKOUTONLINEPAYMENTS: {
          if ("layout/fragment_checkout_online_payments_0".equals(tag)) {
            return new CheckoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_checkout_online_payments is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGROUPINFO: {
          if ("layout/fragment_group_info_0".equals(tag)) {
            return new GroupDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_group_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAV: {
          if ("layout/fragment_mav_0".equals(tag)) {
            return new PaymentFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mav is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRAV: {
          if ("layout/fragment_rav_0".equals(tag)) {
            return new BillingFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rav is invalid. Received: " + tag);
        }
        // activity_subscription_plan and fragment_subscription_plan lead to two different classes,
        // BuyOrangeBinding and BuyOrangeBindingImpl respectively.
        case  LAYOUT_FRAGMENTSUBSCRIPTIONPLAN: {
          if ("layout/fragment_subscription_plan_0".equals(tag)) {
            return new BuyOrangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_subscription_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCARDDETAIL: {
          if ("layout/layout_card_detail_0".equals(tag)) {
            return new ProductCartBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_card_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCARTPROGRESS: {
          if ("layout/layout_cart_progress_0".equals(tag)) {
            return new CartProgressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_cart_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCHECKOUTSUMMARY: {
          if ("layout/layout_checkout_summary_0".equals(tag)) {
            return new CheckoutSummaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_checkout_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOUNTER: {
          if ("layout/layout_counter_0".equals(tag)) {
            return new QuantityControlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_counter is invalid. Received: " + tag);
        }
        // activity_group_detail, fragment_group_info and layout_group_detail_header each get their
        // own class: GroupDetailBinding3, GroupDetailBinding and GroupDetailBinding4.
        case  LAYOUT_LAYOUTGROUPDETAILHEADER: {
          if ("layout/layout_group_detail_header_0".equals(tag)) {
            return new GroupDetailBinding4(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_group_detail_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTGROUPNEWPOST: {
          if ("layout/layout_group_new_post_0".equals(tag)) {
            return new NewPostBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_group_new_post is invalid. Received: " + tag);
        }
        // layout_new_post binds to UserSearchBindingImpl, while layout_group_new_post binds to
        // NewPostBinding; keep the pairs as written when editing.
        case  LAYOUT_LAYOUTNEWPOST: {
          if ("layout/layout_new_post_0".equals(tag)) {
            return new UserSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_new_post is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNEWPOSTINNER: {
          if ("layout/layout_new_post_inner_0".equals(tag)) {
            return new NewPostInnerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_new_post_inner is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPOSTHEADER: {
          if ("layout/layout_post_header_0".equals(tag)) {
            return new PostItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_post_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSOCIALBUTTONS: {
          if ("layout/layout_social_buttons_0".equals(tag)) {
            return new PostLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_social_buttons is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMPOST: {
          if ("layout/list_item_post_0".equals(tag)) {
            return new ShareLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_post is invalid. Received: " + tag);
        }
        case  LAYOUT_RICARICACELLFRAGMENT: {
          if ("layout/ricarica_cell_fragment_0".equals(tag)) {
            return new CardPaymentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ricarica_cell_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the local id is 0, that is, for any layout id not put into layoutIds.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for registered layouts, where a missing tag
      // throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Whatever the layout and tag, this method returns null once past the tag check, because no
    // case constructs a binding from a view array.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key yields null from the map, which is turned into 0 before the int is returned,
    // so no unboxing of null occurs.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Nested holder: Java initialises it on first access to sKeys, so this table is built only when
   * convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      // The ids are dense and sorted by name from 0 to 13, so the capacity of 14 holds all of
      // them.
      sKeys.put(0, "_all");
      sKeys.put(1, "clickHandler");
      sKeys.put(2, "count");
      sKeys.put(3, "enabledState");
      sKeys.put(4, "favorite");
      sKeys.put(5, "flagOne");
      sKeys.put(6, "flagTwo");
      sKeys.put(7, "group");
      sKeys.put(8, "item");
      sKeys.put(9, "label");
      sKeys.put(10, "model");
      sKeys.put(11, "paymentMethod");
      sKeys.put(12, "text");
      sKeys.put(13, "viewModel");
    }
  }

  /**
   * Also a lazily initialised holder, built on the first getLayoutId call. Its keys must spell the
   * same tags that getDataBinder compares against, or a tag resolves to 0 here while still binding
   * there.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(23);

    static {
      // Each value is the full R.layout id, the same id layoutIds maps to a local id, so
      // getLayoutId output can be passed straight to getDataBinder.
      sKeys.put("layout/activity_address_invoice_0", com.caltanex.sixthmarketclient.R.layout.activity_address_invoice);
      sKeys.put("layout/activity_checkout_0", com.caltanex.sixthmarketclient.R.layout.activity_checkout);
      sKeys.put("layout/activity_group_detail_0", com.caltanex.sixthmarketclient.R.layout.activity_group_detail);
      sKeys.put("layout/activity_subscription_plan_0", com.caltanex.sixthmarketclient.R.layout.activity_subscription_plan);
      sKeys.put("layout/fragment_bulletin_0", com.caltanex.sixthmarketclient.R.layout.fragment_bulletin);
      sKeys.put("layout/fragment_card_detail_0", com.caltanex.sixthmarketclient.R.layout.fragment_card_detail);
      sKeys.put("layout/fragment_checkout_online_payments_0", com.caltanex.sixthmarketclient.R.layout.fragment_checkout_online_payments);
      sKeys.put("layout/fragment_group_info_0", com.caltanex.sixthmarketclient.R.layout.fragment_group_info);
      sKeys.put("layout/fragment_mav_0", com.caltanex.sixthmarketclient.R.layout.fragment_mav);
      sKeys.put("layout/fragment_rav_0", com.caltanex.sixthmarketclient.R.layout.fragment_rav);
      sKeys.put("layout/fragment_subscription_plan_0", com.caltanex.sixthmarketclient.R.layout.fragment_subscription_plan);
      sKeys.put("layout/layout_card_detail_0", com.caltanex.sixthmarketclient.R.layout.layout_card_detail);
      sKeys.put("layout/layout_cart_progress_0", com.caltanex.sixthmarketclient.R.layout.layout_cart_progress);
      sKeys.put("layout/layout_checkout_summary_0", com.caltanex.sixthmarketclient.R.layout.layout_checkout_summary);
      sKeys.put("layout/layout_counter_0", com.caltanex.sixthmarketclient.R.layout.layout_counter);
      sKeys.put("layout/layout_group_detail_header_0", com.caltanex.sixthmarketclient.R.layout.layout_group_detail_header);
      sKeys.put("layout/layout_group_new_post_0", com.caltanex.sixthmarketclient.R.layout.layout_group_new_post);
      sKeys.put("layout/layout_new_post_0", com.caltanex.sixthmarketclient.R.layout.layout_new_post);
      sKeys.put("layout/layout_new_post_inner_0", com.caltanex.sixthmarketclient.R.layout.layout_new_post_inner);
      sKeys.put("layout/layout_post_header_0", com.caltanex.sixthmarketclient.R.layout.layout_post_header);
      sKeys.put("layout/layout_social_buttons_0", com.caltanex.sixthmarketclient.R.layout.layout_social_buttons);
      sKeys.put("layout/list_item_post_0", com.caltanex.sixthmarketclient.R.layout.list_item_post);
      sKeys.put("layout/ricarica_cell_fragment_0", com.caltanex.sixthmarketclient.R.layout.ricarica_cell_fragment);
    }
  }
}
