/*
 * Runs the home screen, which shows the current book's study progress and the counts of unknown
 * and review words, and starts the study, review, search and other screens. Every onResume
 * re-reads preferences and the word providers, so changes made in other screens appear on return.
 * Clicks are handled by separate listener classes, each built with a reference to this activity.
 * onCreate also syncs feedback, may show a support dialog at certain launch counts, and posts
 * further setup to run one second later. Back must be pressed twice within two seconds to exit.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelix.util.PreferenceUtils;
import com.dalbelix.util.ShareUtils;
import com.dalbelix.util.StudyPlanUtil;
import com.dalbelix.util.ThemeUtil;
import com.dalbelix.ddword.R;
import com.dalbelix.ddword.db.ReviewWordsProvider;
import com.dalbelix.ddword.db.UnknownWordsProvider;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends BaseFragmentActivity {
    private static final String TAG = null;
    /**
     * Time in ms of the last back press that showed the exit toast; it is 0 at start, so the first
     * press always shows the toast.
     */
    private long lastBackPressTime = 0;
    View menuView;

    View searchView;

    View helpTipView;// 欢迎界面

    /**
     * These labels are looked up once in initViews and filled again on every onResume.
     */
    TextView titleName;
    TextView todayWordCount;
    TextView remainTime;
    TextView remainWordCount;
    TextView planStatus;
    TextView unknownBookInfo;
    TextView reviewUnknownInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android throws an
        // exception.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // 按钮事件绑定
        initViews();
        FeedbackAgent fb = new FeedbackAgent(this);
        fb.sync();

        // The support dialog appears only when the start count is exactly 100, 1000 or 10000.
        int startTimes = PreferenceUtils.getAppStartTimes(this);
        if (startTimes == 100 || startTimes == 1000 || startTimes == 10000)
            showSoftSupportDialog();

        // 1000ms之后的初始化动作
        new Handler().postDelayed(new MainInitRunnable(this), 1000);

    }

    /**
     * Does nothing unless automatic update is enabled in preferences; the Umeng check is limited
     * to Wi-Fi, and a download listener is attached.
     */
    final void checkForUpdate() {
        if (PreferenceUtils.getAutoUpdate(this)) {
            UmengUpdateAgent.setUpdateOnlyWifi(true);
            UmengUpdateAgent.update(this);
            UmengUpdateAgent.setDownloadListener(new UpdateDownloadListener(this));
        }

    }

    /**
     * Each row's listener holds both this activity and the dialog, so it can reach both.
     */
    private void showSoftSupportDialog() {
        final Dialog dialog = new Dialog(this, R.style.NoTitleDialog);
        dialog.setContentView(R.layout.dialog_soft_support);
        dialog.setCancelable(true);

        View layoutShare = dialog.findViewById(R.id.layout_share);
        layoutShare.setOnClickListener(new MainShareDialogListener(this, dialog));
        View layoutAskComment = dialog.findViewById(R.id.layout_ask_comment);
        layoutAskComment.setOnClickListener(new MainRateDialogListener(this, dialog));

        dialog.show();

    }

    // 打开应用市场评价软件
    final void rateApp() {
        // Opens the store page for this app's own package id; the chooser lets the user pick which
        // app handles it.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent iData = new Intent(Intent.ACTION_VIEW, uri);
        iData.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(iData, "软件评价"));
    }

    protected void shareAppToFriends() {
        ShareUtils.shareApp(this, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /** 使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("com.dalbelix.ddword.share",
                RequestType.SOCIAL).getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    // 刷新单词本的信息
    private void refreshWordCounts() {
        // Each provider is opened, counted and closed at once, so no database stays open while the
        // screen is shown.
        ReviewWordsProvider reviewDb = new ReviewWordsProvider(this);
        reviewDb.open("");
        int wordCount = reviewDb.getCount();
        reviewDb.close();
        // With review words waiting, the label is made visible; with none, it is recoloured to the
        // theme's background and text colours instead.
        if (wordCount > 0) {
            reviewUnknownInfo.setVisibility(View.VISIBLE);
        } else {
            int nBackgroundColor = ThemeUtil.getBackgroundColor(this);
            reviewUnknownInfo.setBackgroundColor(nBackgroundColor);
            int nTextColor = ThemeUtil.getTextColor(this);
            reviewUnknownInfo.setTextColor(nTextColor);

        }
        // Shows the bare count followed by words, for example 7words.
        reviewUnknownInfo.setText(wordCount + "words");

        UnknownWordsProvider unknownDb = new UnknownWordsProvider(this);
        unknownDb.open("");
        int unknownWordCount = unknownDb.getCount();
        unknownDb.close();
        unknownBookInfo.setText(unknownWordCount + "words");

    }

    // 刷新学习进度显示
    private void refreshStudyProgress() {
        String bookTitle = PreferenceUtils.getBookTitle(this);
        titleName.setText(bookTitle);

        // Each figure below colours only its number with the theme colour: in 12/20个 the span from
        // 0 to 2 covers 12, the length of the count as a string.
        int nTodayPlan = PreferenceUtils.getPlanEveryDayWordCount(this);
        int nTodayWordCount = StudyPlanUtil.getTodayStudyCount(this);
        int nColor = ThemeUtil.getThemeColor(this);

        String todayWordsText = nTodayWordCount + "/" + nTodayPlan + "个";
        Spannable wordCountSpan = new SpannableString(todayWordsText);
        wordCountSpan.setSpan(new ForegroundColorSpan(nColor), 0,
                Integer.toString(nTodayWordCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        todayWordCount.setText(wordCountSpan);

        String remainText = StudyPlanUtil.getRemainDays(this) + "天";
        Spannable remainSpan = new SpannableString(remainText);
        // The span ends one character before the end so the unit stays uncoloured: 15天 has length
        // 3, so 0 to 2 covers 15.
        remainSpan.setSpan(new ForegroundColorSpan(nColor), 0, remainText.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        remainTime.setText(remainSpan);

        int nTotalWords = PreferenceUtils.getBookWordCount(this);
        int nLastBookPos = PreferenceUtils.getLastBookPos(this);
        // Shows the saved position in the book over the book's total, with the position coloured.
        String remainWordText = nLastBookPos + "/" + nTotalWords + "个";
        Spannable remainWords = new SpannableString(remainWordText);
        remainWords.setSpan(new ForegroundColorSpan(nColor), 0,
                Integer.toString(nLastBookPos).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        remainWordCount.setText(remainWords);

        int nPlanStatus = StudyPlanUtil.getPlanStatus(this);
        Log.v(TAG, "plan--nPlanStatus=" + nPlanStatus);
        // Only being more than one day's plan ahead or behind is reported. With a plan of 20: 45
        // gives 提前45个 with the span 2 to 4 over 45, -30 gives 延迟30个, and 15 or -20 gives 正常.
        if (nPlanStatus > nTodayPlan) {
            String strPlanStatus = "提前" + nPlanStatus + "个";
            Spannable planSpan = new SpannableString(strPlanStatus);
            planSpan.setSpan(new ForegroundColorSpan(nColor), 2,
                    Integer.toString(nPlanStatus).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            planStatus.setText(planSpan);
        } else if (nPlanStatus < -nTodayPlan) {
            String strPlanStatus = "延迟" + -nPlanStatus + "个";
            Spannable planSpan = new SpannableString(strPlanStatus);
            planSpan.setSpan(new ForegroundColorSpan(nColor), 2,
                    Integer.toString(-nPlanStatus).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            planStatus.setText(planSpan);
        } else {
            String strPlanStatus = "正常";
            planStatus.setText(strPlanStatus);
        }

    }

    private void showPlayGuide() {
        Log.v(TAG, "showPlayGuid IN");
        boolean bHideHelpTips = PreferenceUtils.getHideMainGuide(this);

        Log.v(TAG, "init bHideHelpTips =" + bHideHelpTips);

        // The help tip is shown on every resume until the hide preference is set.
        if (!bHideHelpTips) {
            helpTipView.setVisibility(View.VISIBLE);
        } else {
            helpTipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume rather than once, so progress saved by other screens, such as
        // what BrowseModeActivity records in its onPause, shows on return.
        refreshStudyProgress();
        refreshWordCounts();
        showPlayGuide();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 点击两次后退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A press more than 2000 ms after the last recorded one shows the toast and restarts
            // the window, and a press within it finishes. Presses at 10000 and 11500 ms finish on
            // the second press; at 10000 and 13000 ms the second press only shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();

            } else {
                this.finish();
            }
            // Back is always consumed here, so the default handling never finishes the activity on
            // the first press.
            bRet = true;
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }

    // 搜索独立界面
    final void startSearch() {
        Intent iSearch = new Intent(this, SearchActivity.class);
        startActivity(iSearch);
    }

    final void startMoreActivity() {
        startActivity(new Intent(this, MoreActivity.class));
    }

    private void initViews() {
        menuView = this.findViewById(R.id.layout_titlebar_menu);
        menuView.setOnClickListener(new MainMenuClickListener(this));

        searchView = this.findViewById(R.id.layout_titlebar_search);
        searchView.setOnClickListener(new MainSearchClickListener(this));

        View unknownBookView = this.findViewById(R.id.layout_unkownword_book);
        unknownBookView.setOnClickListener(new MainUnknownWordsClickListener(this));

        LinearLayout gotoReviewLayout = (LinearLayout) this.findViewById(R.id.layout_review_unkownword);
        gotoReviewLayout.setOnClickListener(new MainReviewClickListener(this));

        Button button = (Button) this.findViewById(R.id.button_start_study);
        button.setOnClickListener(new MainStartStudyClickListener(this));

        // 第一次显示引导界面的控制
        helpTipView = this.findViewById(R.id.layout_help_tip);
        helpTipView.setOnClickListener(new DismissBannerClickListener(this));

        titleName = (TextView) this.findViewById(R.id.tv_TitleName);
        todayWordCount = (TextView) this.findViewById(R.id.tv_today_wordcount);
        remainTime = (TextView) this.findViewById(R.id.tv_remain_time);
        remainWordCount = (TextView) this.findViewById(R.id.tv_remain_wordcount);
        planStatus = (TextView) this.findViewById(R.id.tv_plan_status);
        unknownBookInfo = (TextView) this.findViewById(R.id.tv_unknowword_book_info);
        reviewUnknownInfo = (TextView) this.findViewById(R.id.tv_review_unknowword_info);

    }

    final void startUnknownWords() {
        startActivity(new Intent(this, UnknowWordsActivity.class));
    }

    // 继续最近的学习
    final void startRecentStudy() {
        // Resumes from the book and position saved in preferences; an empty or missing database
        // name means there is nothing to resume, so it stops with a toast.
        int nBookId = PreferenceUtils.getBookId(this);
        String strDBName = PreferenceUtils.getBookDbName(this);
        int nWordsCount = PreferenceUtils.getBookWordCount(this);
        int nBookPos = PreferenceUtils.getLastBookPos(this);

        Log.d(TAG, "startRecentStudy nBookId=" + nBookId + " strDBName=" + strDBName + " nBookPos="
                + nBookPos + " nWordsCount=" + nWordsCount);
        // 最近学习
        if (strDBName == null || strDBName.equalsIgnoreCase("")) {
            Toast.makeText(this, "没有最近学习记录,请选择词库开始学习", 2000).show();
            return;
        }
        // Source type 0 with the saved position as bookpos, the same extras keys
        // BrowseModeActivity reads.
        Intent iData = new Intent(this, ModeSelectActivity.class);
        iData.putExtra("sourcetype", 0);
        iData.putExtra("bookid", nBookId);
        iData.putExtra("dbname", strDBName);
        iData.putExtra("wordscount", nWordsCount);
        iData.putExtra("bookpos", nBookPos);
        startActivity(iData);

    }

    /**
     * Same open, count and close sequence as in refreshWordCounts.
     */
    private int getReviewWordCount() {
        ReviewWordsProvider reviewDb = new ReviewWordsProvider(this);
        reviewDb.open("");
        int wordCount = reviewDb.getCount();
        reviewDb.close();
        return wordCount;
    }

    // 点击生词按钮进入播放模式
    final void startPlayAllWords() {
        // The count is checked first, so an empty unknown-word list stops with a toast before any
        // screen starts.
        UnknownWordsProvider unknownDb = new UnknownWordsProvider(this);
        unknownDb.open("");
        int nCount = unknownDb.getCount();
        unknownDb.close();
        if (nCount <= 0) {
            Toast.makeText(this, "当前没有生词，请打开词库学习添加", 1000).show();
            return;
        }

        // 直接进入播放模式
        Intent iData = new Intent(this, PlayModeActivity.class);
        // Source type 1 with an empty database name and no bookpos extra; the word count is the
        // only size passed.
        iData.putExtra("sourcetype", 1);
        iData.putExtra("dbname", "");
        iData.putExtra("wordscount", nCount);
        Log.e(TAG, iData.toString());
        startActivity(iData);

    }

    final void startReviewWords() {
        int nCount = getReviewWordCount();
        // With nothing due, a confirmation dialog offers the whole unknown-word list instead, and
        // MainConfirmDialogListener handles the OK button.
        if (nCount <= 0) {
            // 弹出要跳入所有生词界面
            final Dialog dialog = new Dialog(this, R.style.NoTitleDialog);
            dialog.setContentView(R.layout.dialog_custom_layout);
            dialog.setCancelable(true);

            TextView textTitle = (TextView) dialog.findViewById(R.id.tv_title);
            textTitle.setText("确认");
            TextView textMessage = (TextView) dialog.findViewById(R.id.tv_message);
            textMessage.setText("没有需要复习的单词,是否复习所有生词本单词?");
            Button button_ok = (Button) dialog.findViewById(R.id.button_ok);
            button_ok.setOnClickListener(new MainConfirmDialogListener(this, dialog));
            Button button_cancel = (Button) dialog.findViewById(R.id.button_cancel);
            button_cancel.setOnClickListener(new CloseMainDialogListener(this, dialog));

            dialog.show();
            return;
        }
        // Source type 2 with book id 0 and an empty database name, sized by the review count.
        Intent iData = new Intent(this, ModeSelectActivity.class);
        iData.putExtra("bookid", 0);
        iData.putExtra("sourcetype", 2);
        iData.putExtra("dbname", "");
        iData.putExtra("wordscount", nCount);
        startActivity(iData);

    }
}
