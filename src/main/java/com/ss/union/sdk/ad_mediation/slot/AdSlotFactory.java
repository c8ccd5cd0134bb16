/*
 * Builds mediation AdSlot request objects from the SDK's ad DTOs, with one static method per ad
 * format and no state shared between calls. Each method first checks that the DTO is non-null,
 * that it has a context and that its codeID is non-empty, throwing IllegalArgumentException
 * otherwise. It then fills an AdSlot.Builder with deep-link support, orientation, image size and
 * style type, adds the settings specific to that format, and calls build(). The two video methods
 * also copy an optional video option and write a debug log, while the native banner method
 * converts its size from dp and forces the express style.
 */
package com.ss.union.sdk.ad_mediation.slot;

import android.text.TextUtils;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTVideoOption;
import com.ss.union.gamecommon.util.DisplayUtil;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.sdk.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.sdk.debug.DebugLog;

public class AdSlotFactory {

	public static AdSlot createFullScreenVideoSlot(LGMediationAdFullScreenVideoAdDTO item) {

		// The same three checks open every method, and the messages name the base DTO whichever
		// format is being built.
		if (item == null) {
			throw new IllegalArgumentException("UnifyBaseConfigAdDTO can't be null, please init it");
		}
		if (item.context == null) {
			throw new IllegalArgumentException("UnifyBaseConfigAdDTO.context can't be null, please init it");
		}
		if (TextUtils.isEmpty(item.codeID)) {
			throw new IllegalArgumentException("UnifyBaseConfigAdDTO.codeID can't be empty");
		}

		// Orientation collapses to two values: only 2 passes through, and anything else, such as 0
		// or 3, becomes 1. expectedImageSize must be set, because it is read here with no null
		// check.
		AdSlot.Builder adBuilder = new AdSlot.Builder()
				.setSupportDeepLink(item.supDeepLink)
				.setOrientation(item.videoPlayOrientation == 2 ? 2 : 1)
				.setImageAdSize(item.expectedImageSize.width, item.expectedImageSize.height);

		adBuilder.setAdStyleType(item.type.getType());

		// A video option is attached only when the DTO carries one, and its three values are
		// copied into a fresh TTVideoOption.
		if (item.videoOption != null) {
			adBuilder.setTTVideoOption(new TTVideoOption.Builder()
					.setGDTExtraOption(item.videoOption.getGDTExtraOption())
					.setAdmobAppVolume(item.videoOption.getAdMobAppVolume())
					.setMuted(item.videoOption.isMuted()).build());
		}

		AdSlot adSlot = adBuilder.build();
		// Logs the raw DTO size, which is the same size passed to setImageAdSize above.
		DebugLog.log("LightGameLog", "fun_ad 网盟广告", "codeID:" + item.codeID + ",height:" + item.expectedImageSize.height + ",width:" + item.expectedImageSize.width);
		return adSlot;
	}

	public static AdSlot createRewardVideoSlot(LGMediationAdRewardVideoAdDTO item) {
		if (item == null) {
			throw new IllegalArgumentException("UnifyBaseConfigAdDTO can't be null, please init it");
		}
		if (item.context == null) {
			throw new IllegalArgumentException("UnifyBaseConfigAdDTO.context can't be null, please init it");
		}
		if (TextUtils.isEmpty(item.codeID)) {
			throw new IllegalArgumentException("UnifyBaseConfigAdDTO.codeID can't be empty");
		}

		AdSlot.Builder adBuilder = new AdSlot.Builder()
				.setSupportDeepLink(item.supDeepLink)
				.setOrientation(item.videoPlayOrientation == 2 ? 2 : 1)
				.setImageAdSize(item.expectedImageSize.width, item.expectedImageSize.height);

		adBuilder.setAdStyleType(item.type.getType());
		// The reward fields are copied unchanged from the DTO, and only this format sets them.
		adBuilder.setUserID(item.userID);
		adBuilder.setRewardName(item.rewardName);
		adBuilder.setRewardAmount(item.rewardAmount);
		adBuilder.setMediaExtra(item.mediaExtra);
		if (item.videoOption != null) {
			adBuilder.setTTVideoOption(new TTVideoOption.Builder()
					.setGDTExtraOption(item.videoOption.getGDTExtraOption())
					.setAdmobAppVolume(item.videoOption.getAdMobAppVolume())
					.setMuted(item.videoOption.isMuted()).build());
		}

		AdSlot adSlot = adBuilder.build();
		DebugLog.log("LightGameLog", "fun_ad 网盟广告", "codeID:" + item.codeID + ",height:" + item.expectedImageSize.height + ",width:" + item.expectedImageSize.width);
		return adSlot;
	}

	public static AdSlot createNativeBannerSlot(LGMediationAdNativeBannerAdDTO item) {
		if (item == null) {
			throw new IllegalArgumentException("UnifyBaseConfigAdDTO can't be null, please init it");
		}
		if (item.context == null) {
			throw new IllegalArgumentException("UnifyBaseConfigAdDTO.context can't be null, please init it");
		}
		if (TextUtils.isEmpty(item.codeID)) {
			throw new IllegalArgumentException("UnifyBaseConfigAdDTO.codeID can't be empty");
		}

		AdSlot.Builder adBuilder = new AdSlot.Builder()
				.setSupportDeepLink(item.supDeepLink)
				.setOrientation(item.videoPlayOrientation == 2 ? 2 : 1);

		// The banner ignores item.type and always requests the express style.
		adBuilder.setAdStyleType(LGMediationAdBaseConfigAdDTO.Type.TYPE_EXPRESS_AD.getType());
		// Banner width and height are treated as dp and converted with DisplayUtil.dpToPx, unlike
		// the other formats, which pass the DTO size straight through.
		adBuilder.setImageAdSize(DisplayUtil.dpToPx(item.context, item.expectedImageSize.width),
				DisplayUtil.dpToPx(item.context, item.expectedImageSize.height));
		// A fixed banner size is passed, independent of anything in the DTO.
		adBuilder.setBannerSize(6);

		return adBuilder.build();
	}
	public static AdSlot createSplashSlot(LGMediationAdSplashAdDTO item) {
		if (item == null) {
			throw new IllegalArgumentException("UnifyBaseConfigAdDTO can't be null, please init it");
		}
		if (item.context == null) {
			throw new IllegalArgumentException("UnifyBaseConfigAdDTO.context can't be null, please init it");
		}
		if (TextUtils.isEmpty(item.codeID)) {
			throw new IllegalArgumentException("UnifyBaseConfigAdDTO.codeID can't be empty");
		}

		AdSlot.Builder adBuilder = new AdSlot.Builder()
				.setSupportDeepLink(item.supDeepLink)
				.setOrientation(item.videoPlayOrientation == 2 ? 2 : 1)
				.setImageAdSize(item.expectedImageSize.width, item.expectedImageSize.height);
		// Splash sets only the common fields: it takes no video option and writes no log.
		adBuilder.setAdStyleType(item.type.getType());

		return adBuilder.build();
	}
}
