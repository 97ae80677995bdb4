/*
 * Shows a dialog of share targets and performs the share through the Umeng social service.
 * shareApp and showShareDialog both lead to showPlatformDialog, which binds six buttons to
 * listeners holding the activity, image flag, title, text and the dialog itself. Five listeners
 * call shareToPlatform with their SHARE_MEDIA constant; the sixth sends plain text through the
 * system chooser. shareToPlatform reconfigures the service on every call, picks a default or
 * screenshot image, sets per-platform content and then posts.
 */
package com.dalbelix.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalbelix.ddword.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.WeiXinShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

public class ShareUtils {
	/**
	 * Default title and text that shareApp passes on; callers of showShareDialog supply their own.
	 */
	private static String shareTitle="每天进步一点点-点点滴滴背单词";
	private static String shareText="分享一个背单词的好软件，点滴背单词。http://www.wordapp.example/phone/share.html";
	/**
	 * Link registered as the web site or target address in the Weixin, Renren, QZone and Sina
	 * configurations.
	 */
	private static String shareUrl="http://www.wordapp.example/phone/share.html";
	
	/**
	 * Takes a screenshot of the activity window without the status bar. It renders the decor view
	 * into its drawing cache, reads the status bar height as the top of the visible frame, and
	 * crops from that row down. For a 1080 x 1920 display with the frame top at 72, the result is
	 * 1080 x 1848 starting at y = 72.
	 */
	private static Bitmap captureScreen(Activity activity) {  
        View cv = activity.getWindow().getDecorView();  
        cv.setDrawingCacheEnabled(true);    
        cv.buildDrawingCache();    
        Bitmap bmp = cv.getDrawingCache();    
        
        Rect frame = new Rect();    
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);    
        int statusBarHeight = frame.top;    
       
        System.out.println(statusBarHeight);    
       
        // 截取状态栏以下的部分
        Bitmap bp = null;    
        bp = Bitmap.createBitmap(bmp, 0, statusBarHeight,activity.getWindowManager().getDefaultDisplay().getWidth(),activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);    
        // The crop is made before the cache is released because it reads pixels from the cache
        // bitmap.
        cv.destroyDrawingCache();    
        return bp;    
         
   }
	
	/**
	 * Builds the cancelable share dialog. Every listener receives this same dialog, so a click
	 * dismisses it after starting its share. Each button id must exist in dialog_shareto, or the
	 * setOnClickListener call fails on null.
	 */
	private static void showPlatformDialog(Activity activity, boolean isDefaultShareImage, String shareTitle, String shareText)
	{
		Dialog dialog = new Dialog(activity, R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_shareto);
		dialog.setCancelable(true);
		RelativeLayout btnToSina = (RelativeLayout)dialog.findViewById(R.id.btnToSina);
		btnToSina.setOnClickListener(new ShareToSinaListener(activity
                                                            , isDefaultShareImage
                                                            , shareTitle
                                                            , shareText
                                                            , dialog));

		RelativeLayout btnToTenc = (RelativeLayout)dialog.findViewById(R.id.btnToTenc);
		btnToTenc.setOnClickListener(new ShareToTencentListener(activity
                                                            , isDefaultShareImage
                                                            , shareTitle
                                                            , shareText
                                                            , dialog));

		RelativeLayout btnToRenR = (RelativeLayout)dialog.findViewById(R.id.btnToRenR);
		btnToRenR.setOnClickListener(new ShareToRenrenListener(activity
                                                            , isDefaultShareImage
                                                            , shareTitle
                                                            , shareText
                                                            , dialog));

		RelativeLayout btnToWX = (RelativeLayout)dialog.findViewById(R.id.btnToWX);
		btnToWX.setOnClickListener(new ShareToWeixinListener(activity
                                                            , isDefaultShareImage
                                                            , shareTitle
                                                            , shareText
                                                            , dialog));

		RelativeLayout btnToWXCircle = (RelativeLayout)dialog.findViewById(R.id.btnToWXCircle);
		btnToWXCircle.setOnClickListener(new ShareToWeixinCircleListener(activity
                                                            , isDefaultShareImage
                                                            , shareTitle
                                                            , shareText
                                                            , dialog));

		RelativeLayout btnToOthers = (RelativeLayout)dialog.findViewById(R.id.btnToOthers);
		btnToOthers.setOnClickListener(new ShareToOthersListener(shareText, activity, dialog));

		dialog.show();
	}

	/**
	 * Registers the Weixin and Weixin circle platforms with the app id string and shareUrl, and
	 * sets the title shown on each.
	 */
	private static void configureWeixinPlatforms(Activity activity, UMSocialService mController, String shareTitle, String shareText)
	{
		// 添加微信平台
		mController.getConfig().supportWXPlatform(activity, "YOUR_WEIXIN_APP_ID", shareUrl).setWXTitle(shareTitle);
		// 支持微信朋友圈
		mController.getConfig().supportWXCirclePlatform(activity, "YOUR_WEIXIN_APP_ID", shareUrl).setCircleTitle(shareTitle);
	}
	static void shareToPlatform(Activity activity, SHARE_MEDIA platform, boolean isDefaultShareImage, String shareTitle, String shareText) {
		// The service is looked up by this descriptor string; all configuration below is applied
		// again on each share.
		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.dalbelix.ddword.share", RequestType.SOCIAL);
		configureWeixinPlatforms(activity, mController, shareTitle, shareText);
		mController.setAppWebSite(SHARE_MEDIA.RENREN, shareUrl);
		mController.setAppWebSite(SHARE_MEDIA.QZONE, shareUrl);
		
		// Registers sign-on handlers for the Sina, QZone and Tencent weibo logins.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new QZoneSsoHandler(activity));
		// 腾讯微博SSO handler
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		
		// 新浪微博自动关注的列表
		SocializeConfig config = mController.getConfig();
		// Adds the given Sina account to the follow list; ShareFollowListener logs the per-account
		// results.
		config.addFollow(SHARE_MEDIA.SINA, "YOUR_SINA_WEIBO_UID");
		config.setOauthDialogFollowListener(new ShareFollowListener());
	
		// 设置分享内容
		mController.setShareContent(shareText);
		
		UMImage image = null;
		// The image flag picks the bundled ui_default_share drawable or a screenshot of the
		// current screen. The same image is used for all the content below.
		if(isDefaultShareImage){
			Bitmap bp=BitmapFactory.decodeResource(activity.getResources(), R.drawable.ui_default_share);
			image = new UMImage(activity,bp); 
		}else{
			image = new UMImage(activity,captureScreen(activity)); 
		}
		
		// The Weixin, circle and Sina content objects each get the same text and image, and each
		// is registered with setShareMedia.
		WeiXinShareContent weixinContent = new WeiXinShareContent(image);
		weixinContent.setShareContent(shareText);
		weixinContent.setTitle(shareTitle); 
		mController.setShareMedia(weixinContent);
	 
		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent(image);
		circleMedia.setShareContent(shareText);
		circleMedia.setTitle(shareTitle);
		mController.setShareMedia(circleMedia);
		
		SinaShareContent sinaShareContent = new SinaShareContent(image);
		sinaShareContent.setShareContent(shareText);
		sinaShareContent.setAppWebSite(shareUrl);
		mController.setShareMedia(sinaShareContent);
		
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareText);
		qqShareContent.setTitle(ShareUtils.shareTitle);
		qqShareContent.setShareImage(image);
		qqShareContent.setTargetUrl(shareUrl);
		mController.setShareMedia(image);
		
		// Posts to the platform chosen by the clicked listener; ShareCompleteListener receives the
		// result.
		mController.postShare(activity, platform, new ShareCompleteListener());
	}

	
	/**
	 * Shares the app itself with the default title and text.
	 */
	public static void shareApp(Activity activity, boolean isDefaultShareImage){
		showShareDialog(activity, isDefaultShareImage, shareTitle, shareText);
	}
	/**
	 * Opens the share dialog with a title and text supplied by the caller.
	 */
	public static void showShareDialog(Activity activity, boolean isDefaultShareImage, String shareTitle, String shareText){
		showPlatformDialog(activity, isDefaultShareImage, shareTitle, shareText);
	}
	
}
