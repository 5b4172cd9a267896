/*
 * Handles the profile picture and promo code step of registration. It uses the activity-scoped
 * RegistrationViewModel for registration data and coupon checks, and ProfilePhotoViewModel for the
 * picked picture. Tapping the image asks the host MediaPickerActivity for its image source dialog.
 * The picked picture comes back through the profile result observer, is drawn as a circle and is
 * stored in regData as a file, with the bitmap saved to a file first when none exists. Proceeding
 * checks the promo code: an empty code passes at once, and any other code goes to validateCoupon
 * and returns through couponValidLiveData to onPromoValidated.
 */
package com.caltanex.sixthmarketclient.registration;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import app.locale.Resource;
import com.caltanex.sixthmarketclient.MediaPickerActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.ViewIds;
import com.caltanex.sixthmarketclient.account.photo.ProfilePhotoViewModel;
import com.caltanex.sixthmarketclient.media.PictureResult;
import com.caltanex.sixthmarketclient.util.ExtensionsKt;

import d.d.a.c.a;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RegistrationFragmentProfilePic extends Fragment {
    public void _$_clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    /**
     * Returns the cached view, or else looks it up on the root view and caches it. It returns null
     * when the fragment has no view or the id is absent.
     */
    public View _$_findCachedViewById(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null || (view = root.findViewById(id)) == null) {
                return null;
            }
            cache.put(Integer.valueOf(id), view);
        }
        return view;
    }
    public Map<Integer, View> viewCache = new LinkedHashMap();
    private RegistrationViewModel viewModel;
    private ProfilePhotoViewModel picViewModel;

    private void bindListeners() {
        // Sets the shared points value to 3 each time the view is created; the other steps set 0,
        // 2 and 4.
        this.viewModel.getPointsLiveData().setValue(3);
        ((Button) _$_findCachedViewById(ViewIds.step3ProceedButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                a.g(view);
                try {
                    RegistrationFragmentProfilePic.onProceedClicked(RegistrationFragmentProfilePic.this, view);
                } finally {
                    a.h();
                }
            }
        });
        ((ImageView) _$_findCachedViewById(ViewIds.profilePicImageView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                a.g(view);
                try {
                    RegistrationFragmentProfilePic.onProfilePicClicked(RegistrationFragmentProfilePic.this, view);
                } finally {
                    a.h();
                }
            }
        });
        ((EditText) _$_findCachedViewById(ViewIds.promoCodeEditText)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence != null) {
                    charSequence.toString();
                }
                // editing the promo code clears a previous error
                if (!TextUtils.isEmpty(((EditText) RegistrationFragmentProfilePic.this._$_findCachedViewById(ViewIds.promoCodeEditText)).getError())) {
                    // Passing null removes the error, which lets submitPromoCode run again, and
                    // also requests focus for the promo field.
                    RegistrationFragmentProfilePic.showError(RegistrationFragmentProfilePic.this, (Integer) null);
                }
            }
        });
    }

    private static void onProceedClicked(RegistrationFragmentProfilePic registrationFragmentProfilePic, View view) {
        registrationFragmentProfilePic.submitPromoCode();
    }

    private static void onProfilePicClicked(RegistrationFragmentProfilePic registrationFragmentProfilePic, View view) {
        registrationFragmentProfilePic.finishRegistration();
    }

    /**
     * Receives the coupon result, or true directly for an empty code. A valid result stores the
     * promo field's text and posts the proceed button; an invalid one shows the not-valid message
     * on the field.
     */
    private void onPromoValidated(boolean isValid) {
        if (isValid) {
            RegistrationViewModel viewModel = this.viewModel;
            viewModel.getRegData().setPromotionalCode(ExtensionsKt.getTextString((EditText) _$_findCachedViewById(ViewIds.promoCodeEditText)));
            viewModel.postView((Button) _$_findCachedViewById(ViewIds.step3ProceedButton));
            return;
        }
        showError(Integer.valueOf(R.string.label_promo_code_not_valid));
    }

    /**
     * The cast requires the host activity to be a MediaPickerActivity; with any other activity it
     * throws ClassCastException.
     */
    private void finishRegistration() {
        ((MediaPickerActivity) requireActivity()).showImageSourceDialog();
    }

    /**
     * While the promo field shows an error, nothing happens. For example, after validation returns
     * false and the error appears, tapping proceed does nothing until an edit clears the error.
     */
    private void submitPromoCode() {
        ExtensionsKt.hideKeyboard(requireActivity());
        if (TextUtils.isEmpty(((EditText) _$_findCachedViewById(ViewIds.promoCodeEditText)).getError())) {
            // an empty promo code needs no validation
            if (ExtensionsKt.isEmpty((EditText) _$_findCachedViewById(ViewIds.promoCodeEditText))) {
                onPromoValidated(true);
                return;
            }
            // The result is not returned here; it arrives later through couponValidLiveData, which
            // onViewCreated observes.
            this.viewModel.validateCoupon(requireContext(), ExtensionsKt.getTextString((EditText) _$_findCachedViewById(ViewIds.promoCodeEditText)));
        }
    }

    /**
     * Null clears the error; otherwise the string resource becomes the error text. Focus is
     * requested in both cases.
     */
    private void showError(Integer messageResId) {
        ((EditText) _$_findCachedViewById(ViewIds.promoCodeEditText)).setError(messageResId == null ? null : getString(messageResId.intValue()));
        ((EditText) _$_findCachedViewById(ViewIds.promoCodeEditText)).requestFocus();
    }

    private void showProfilePic(Resource<PictureResult> resource) {
        Unit unit;
        PictureResult picture = resource.getData();
        if (picture != null) {
            // The dimension is cut to whole pixels. Glide's override with one value sets both
            // width and height, and circleCropTransform then crops the image to a circle.
            int dimension = (int) getResources().getDimension(R.dimen.profile_pic_130);
            ((RequestBuilder) Glide.with(requireContext()).load(picture.getBitmap()).override(dimension)).apply(RequestOptions.circleCropTransform()).into((ImageView) _$_findCachedViewById(ViewIds.profilePicImageView));
            File file = picture.getFile();
            // unit only records whether a file was already present: it is non-null once that file
            // is stored and null when the picture still has to be saved.
            if (file == null) {
                unit = null;
            } else {
                this.viewModel.getRegData().setProfilePic(file);
                unit = Unit.INSTANCE;
            }
            // without a file yet, the picture is written to one first
            if (unit == null) {
                // The save completes through PicFileCallback, which stores the resulting file in
                // regData; until then regData holds no picture file from this result.
                this.picViewModel.savePictureToFile(picture.getBitmap(), new PicFileCallback());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_profile_pic, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = new ViewModelProvider(requireActivity()).get(RegistrationViewModel.class);
        this.picViewModel = new ViewModelProvider(requireActivity()).get(ProfilePhotoViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers are bound to the view lifecycle, so they are removed when the view is
        // destroyed and each re-created view registers new ones.
        this.viewModel.getCouponValidLiveData().observe(getViewLifecycleOwner(), isValid -> onPromoValidated((boolean) isValid));
        this.picViewModel.getProfileResult().observe(getViewLifecycleOwner(), resource -> showProfilePic(resource));
        bindListeners();
    }

    /**
     * Kotlin function of one argument that receives the saved picture file and records it as the
     * profile picture.
     */
    private final class PicFileCallback extends Lambda implements Function1 {
        PicFileCallback() {
            super(1);
        }

        public final void invoke(File picFile) {
            RegistrationFragmentProfilePic.getViewModel(RegistrationFragmentProfilePic.this).getRegData().setProfilePic(picFile);
        }

        @Override
        public Object invoke(Object file) {
            invoke((File) file);
            return Unit.INSTANCE;
        }
    }

    /**
     * These static accessors let the anonymous watcher and the inner callback reach the private
     * showError and viewModel.
     */
    public static final void showError(RegistrationFragmentProfilePic registrationFragmentProfilePic, Integer messageResId) {
        registrationFragmentProfilePic.showError(messageResId);
    }

    public static final RegistrationViewModel getViewModel(RegistrationFragmentProfilePic registrationFragmentProfilePic) {
        return registrationFragmentProfilePic.viewModel;
    }
}
