/*
 * Converts network response objects into app models: a full UserProfile, a MultiProfileModel
 * carrying only the thumbnail, an orange-status model, and a Voucher list read from raw JSON. The
 * response objects are null-checked at the start, but missing nested data is tolerated. A null
 * data block yields an empty UserProfile or a null thumbnail. Absent broker or Facebook sections
 * yield objects that keep their default values. For the orange model, the expiry dates are parsed
 * into Date values and then formatted back with the same DateFormatHelper pattern, so the stored
 * text follows that pattern.
 */
package com.caltanex.apilibrary.mapping;

import app.avatar.profile.BrokerProfile;
import app.core.api.response.avatar.profile.FacebookProfileData;
import app.avatar.profile.MultiprofileResponse;
import app.avatar.profile.ProfileData;
import app.payment.orange.CheckOrangeResponse;
import app.payment.orange.OrangeData;
import app.core.common.locale.DateFormatHelper;
import app.model.MultiProfileModel;

import com.google.gson.Gson;
import com.caltanex.common.models.wallet3.Voucher;
import com.caltanex.common.models.profile.BrokerStatus;
import com.caltanex.common.models.profile.FacebookProfile;
import com.caltanex.common.models.profile.UserProfile;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileMapper {

  public static UserProfile toUserProfile(MultiprofileResponse response) {
    Intrinsics.checkNotNullParameter(response, "response");
    UserProfile user = new UserProfile();
    ProfileData data = response.getData();
    // When data is null, the UserProfile is returned with all of its fields left at their
    // defaults.
    if (data != null) {
      user.userId = data.getUserId();
      user.email = data.getEmail();
      user.username = data.getUsername();
      user.profileImg = data.getProfileImg();
      user.coverImg = data.getCoverImg();
      user.firstname = data.getFirstname();
      user.lastname = data.getLastname();
      user.gender = data.getGender();
      user.cityBorn = data.getCityBorn();
      user.country = data.getCountry();
      user.state = data.getState();
      // Relationship, hobbies, currentlyWorking and badge come back as Object. toString turns them
      // into text, and null is kept as null rather than becoming "null".
      Object relationship = data.getRelationship();
      user.relationship = relationship == null ? null : relationship.toString();
      user.aboutMe = data.getAboutMe();
      Object hobbies = data.getHobbies();
      user.hobbies = hobbies == null ? null : hobbies.toString();
      user.citizenProfile = data.getCitizenProfile();

      // A BrokerStatus is always attached once data exists, so user.brokerProfile is non-null even
      // when the response has no broker section; its fields then keep their defaults.
      BrokerStatus brokerStatus = new BrokerStatus();
      BrokerProfile brokerProfileParam = data.getBrokerProfile();
      if(brokerProfileParam != null) {
        brokerStatus.brokerProfileExists = brokerProfileParam.getBrokerProfileExists();
        brokerStatus.isActive = brokerProfileParam.getIsActive();
      }
      user.brokerProfile = brokerStatus;
      user.brokerProfileActive = data.getBrokerProfileActive();
      user.storeProfile = data.getStoreProfile();
      user.currentLanguage = data.getCurrentLanguage();
      Object currentlyWorking = data.getCurrentlyWorking();
      user.currentlyWorking = currentlyWorking == null ? null : currentlyWorking.toString();
      Object badge = data.getBadge();
      user.badge = badge == null ? null : badge.toString();
      user.canShop = data.getCanShop();
      user.educationDetail = data.getEducationDetail();
      user.jobDetails = data.getJobDetails();
      user.categoryKeywords = data.getCategoryKeywords();
      user.userRelatives = data.getUserRelatives();
      user.appUrl = data.getAppUrl();
      user.profileImage = data.getProfileImage();
      user.profileImageThumb = data.getProfileImageThumb();
      user.coverImage = data.getCoverImage();
      user.coverImageThumb = data.getCoverImageThumb();
      user.paymentStatus = data.getPaymentStatus();
      user.countryName = data.getCountryName();
      user.countryCode = data.getCountryCode();

      // As with the broker status, a FacebookProfile is always attached, and its id, expires and
      // status stay at their defaults when the section is absent.
      FacebookProfile fbProfile = new FacebookProfile();
      FacebookProfileData fbProfileParam = data.getFacebookProfile();
      if (fbProfileParam != null) {
        fbProfile.id = fbProfileParam.getId();
        fbProfile.expires = fbProfileParam.getExpires();
        fbProfile.status = fbProfileParam.getStatus();
      }
      user.facebookProfile = fbProfile;
      user.isAml = data.getIsAml();
      user.isAllAccepted = data.getIsAllAccepted();
      user.chatToken = data.getChatToken();
      user.hasRefund = data.getHasRefund();
      user.setIsOrange(data.getIsOrange());
      user.setIsOrangePremium(data.getIsOrangePremium());
    }

    return user;
  }

  public static MultiProfileModel toSummary(MultiprofileResponse response) {
    Intrinsics.checkNotNullParameter(response, "response");
    ProfileData data = response.getData();
    // A missing data block still produces a model, with a null thumbnail.
    return new MultiProfileModel(data == null ? null : data.getProfileImageThumb());
  }

  public static com.caltanex.common.models.offers.CheckOrangeModel toAccountModel(CheckOrangeResponse response) {
    Intrinsics.checkNotNullParameter(response, "response");

    // The code and message are copied even when data is null.
    com.caltanex.common.models.offers.CheckOrangeModel result = new com.caltanex.common.models.offers.CheckOrangeModel(response.getCode(), response.getMessage());

    OrangeData data = response.getData();
    // Intrinsics.areEqual is a null-safe equality check, so the flag is true only when the value
    // equals the string "1". Null data, or any other value, gives false.
    result.setOrange(Intrinsics.areEqual(data == null ? null : data.isOrange(), "1"));

    OrangeData dataOrange = response.getData();
    result.setOrangePremium(Intrinsics.areEqual(dataOrange == null ? null : dataOrange.isOrange(), "1"));

    // The expiry is parsed into a Date first, and that Date is formatted again on the next line.
    // The stored text therefore follows DateFormatHelper's pattern rather than the server's raw
    // string.
    result.setOrangeExpireDate(DateFormatHelper.formatter.parseDate(DateFormatHelper.formatter.getDateFormat(),
        response.getData() == null ? null : response.getData().getOrangeExpire()));
    result.setOrangeExpire(DateFormatHelper.formatter.formatDate(DateFormatHelper.formatter.getDateFormat(), result.getOrangeExpireDate()));

    result.setOrangePremiumExpireDate(DateFormatHelper.formatter.parseDate(DateFormatHelper.formatter.getDateFormat(),
        response.getData() == null ? null : response.getData().getOrangePremiumExpire()));
    result.setOrangePremiumExpire(DateFormatHelper.formatter.formatDate(DateFormatHelper.formatter.getDateFormat(), result.getOrangePremiumExpireDate()));


    return result;
  }

  /**
   * Throws JSONException when "records" is missing or is not an array, or when an element is not a
   * JSON object. Each element is re-serialized to a string and read by Gson as a Voucher.
   */
  public static List<Voucher> parseCards(JSONObject response) throws JSONException {
    Intrinsics.checkNotNullParameter(response, "response");
    List<Voucher> list = new ArrayList();
    JSONArray jsonArray = response.getJSONArray("records");
    Gson gson = new Gson();
    int i = 0;
    int length = jsonArray.length();
    // This loop visits indexes 0 to length-1 once each, and an empty array skips it. For example,
    // with length 3, next takes the values 1, 2 and 3, and the loop breaks when next reaches 3.
    if (length > 0) {
      while (true) {
        int next = i + 1;
        Object card = gson.fromJson(jsonArray.getJSONObject(i).toString(), Voucher.class);
        // Throws if Gson returns null for an element instead of adding null to the list.
        Intrinsics.checkNotNullExpressionValue(card, "gson.fromJson(jsonCard.t…ng(), MyCard::class.java)");
        list.add((Voucher)card);
        if (next >= length) {
          break;
        }
        i = next;
      }
    }
    return list;
  }
}
