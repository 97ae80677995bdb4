package com.dalbelix.ddword.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbelix.ddword.AppDriver;
import com.dalbelix.ddword.R;
import com.dalbelix.ddword.download.DownloadManager;
import com.dalbelix.ddword.model.BookData;
import com.dalbelix.ddword.provider.WordBookInfoHelper;
import com.dalbelix.ddword.views.PopupMenuItem;
import com.dalbelix.util.PreferenceUtils;
import com.dalbelix.util.StorageUtils;
import com.dalbelix.util.ZipExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import bookserver.BookServer;

/**
 * Issue 10: word books. The local and online tabs of the word-book manager (main menu -> More ->
 * word books), book and audio-pack downloads from the book server stand-in (stubs/bookserver),
 * the audio-pack offer in mode select and the pack's files in the study modes.
 */
@RunWith(RobolectricTestRunner.class)
public class WordBookTest {
	private static final String EXAMPLE = "晨光示例词库";
	private static final String DAILY = "日常生活词汇";
	private static final String IELTS = "雅思核心词汇";

	private Context app;

	@Before
	public void setUp() throws Exception {
		// The app reads the book list address from this property, here pointed at the local
		// BookServer.
		System.setProperty("ddword.booklist.url", BookServer.bookListUrl());
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		// Cleared so the address cannot leak into later tests in the same JVM.
		System.clearProperty("ddword.booklist.url");
	}

	// Job 1: the local tab lists the installed books (progress while a task runs); "select" makes
	// a book current and returns, or first offers the audio pack of a book that has none.
	@Test
	public void localTabListsBooksAndSelects() throws Exception {
		wifi();
		Activity more = more();
		WordBookManagerActivity manager = manager(more);
		// Row texts: title, word count, size, and the select button.
		assertEquals(Arrays.asList(EXAMPLE, "500", "1.61M", "选择"), AppDriver.texts(localRow(manager, EXAMPLE)));

		startDailyDownload(manager);
		showTab(manager, 0);
		waitFor("the new book's row with its audio pack's progress",
				() -> localRow(manager, DAILY) != null && localRow(manager, DAILY).findViewById(R.id.layout_download_info).getVisibility() == View.VISIBLE);
		View row = localRow(manager, DAILY);
		assertTrue(AppDriver.texts(row).toString(), AppDriver.texts(row).containsAll(Arrays.asList(DAILY, "20", "0.04M")));
		// Either status can show, depending on how far the pack task has got.
		assertTrue(Arrays.asList("准备下载", "下载语音包").contains(text(row, R.id.tv_status)));
		waitFor("the progress to end", () -> localRow(manager, DAILY).findViewById(R.id.layout_download_info).getVisibility() == View.GONE);
		waitFor("the audio pack", () -> book("dailywords.db").audioUnzipped);

		// A nonzero count, so the check can see that selecting resets it.
		prefs().edit().putInt("today_word_count", 7).commit();
		AppDriver.click(localRow(manager, DAILY).findViewById(R.id.tv_select_book));
		assertEquals("dailywords.db", PreferenceUtils.getBookDbName(app));
		assertEquals(book("dailywords.db").id, PreferenceUtils.getBookId(app));
		assertEquals(DAILY, PreferenceUtils.getBookTitle(app));
		assertEquals(20, PreferenceUtils.getBookWordCount(app));
		assertEquals(0, PreferenceUtils.getTodayWordCount(app));
		// Selecting stamps today's date as the last study date, in yyyy.MM.dd form.
		assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date()), PreferenceUtils.getLastStudyDate(app));
		// Selecting a book that has its audio pack finishes the manager.
		assertTrue(manager.isFinishing());

		// A book without its audio pack is made current, and the screen stays with the offer.
		WordBookManagerActivity again = manager(more);
		AppDriver.click(localRow(again, EXAMPLE).findViewById(R.id.tv_select_book));
		assertEquals("examplewords.db", PreferenceUtils.getBookDbName(app));
		assertEquals(Arrays.asList("下载语音包", "当前词库没有语音包，是否开始下载语音包?", "确定", "取消"),
				AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
		// Without a pack the book is still made current, but the manager stays open under the
		// offer.
		assertFalse(again.isFinishing());
	}

	// Job 2: the row popup deletes a book that is not the current one, and downloads the audio
	// pack after the network check (none: a toast; mobile data: a confirm).
	@Test
	public void localRowPopupDeletesAndDownloadsAudioPack() throws Exception {
		wifi();
		WordBookManagerActivity manager = manager(more());
		startDailyDownload(manager);
		waitFor("the new book", () -> book("dailywords.db") != null && book("dailywords.db").audioUnzipped);
		showTab(manager, 0);

		popup(localRow(manager, EXAMPLE), "删除");
		// The example book is the current one, so it cannot be deleted.
		assertEquals("不能删除正在学习的词库", ShadowToast.getTextOfLatestToast());
		assertNotNull(localRow(manager, EXAMPLE));

		// A book whose pack is installed offers only delete.
		assertEquals(Arrays.asList("删除"), popupLabels(localRow(manager, DAILY)));
		popup(localRow(manager, DAILY), "删除");
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确认删除词库文件?", text(confirm, R.id.tv_message));
		AppDriver.click(confirm.findViewById(R.id.button_ok));
		waitFor("the row to go", () -> localRow(manager, DAILY) == null);
		assertFalse(app.getDatabasePath("dailywords.db").exists());

		offline();
		popup(localRow(manager, EXAMPLE), "下载语音包");
		// With no network there is only a toast; showedToast looks at every toast shown, not just
		// the latest.
		assertTrue(ShadowToast.showedToast("网络不可用"));
		mobile();
		popup(localRow(manager, EXAMPLE), "下载语音包");
		Dialog mobileConfirm = ShadowDialog.getLatestDialog();
		// On mobile data the download waits for a confirm.
		assertEquals("当前WiFi网络不可用， 是否确认通过移动网络下载?", text(mobileConfirm, R.id.tv_message));
		AppDriver.click(mobileConfirm.findViewById(R.id.button_ok));
		assertEquals(View.VISIBLE, localRow(manager, EXAMPLE).findViewById(R.id.layout_download_info).getVisibility());
		waitFor("the example book's audio pack", () -> book("examplewords.db").audioUnzipped);
		// The pack unzips into folders named by first letter, such as a/apple.dat.
		assertTrue(new File(StorageUtils.getAudioDir(app), "a/apple.dat").isFile());
		// Once the pack is installed, the popup no longer offers it.
		assertEquals(Arrays.asList("删除"), popupLabels(localRow(manager, EXAMPLE)));
	}

	// Job 3: the online tab loads the list with the loading animation; a failure shows the retry
	// text, and a tap on it loads again.
	@Test
	public void onlineTabLoadsListAndRetriesAfterFailure() throws Exception {
		// The missing file makes the list load fail.
		System.setProperty("ddword.booklist.url", BookServer.start() + "/resource/words/books/missing.json");
		WordBookManagerActivity manager = manager(more());
		showTab(manager, 1);
		// The online list's parent holds the loading and failure views.
		View page = (View) online(manager).getParent();
		View loading = page.findViewById(R.id.iv_loading);
		TextView failure = (TextView) page.findViewById(R.id.tv_failure);
		waitFor("the retry text", () -> failure.getVisibility() == View.VISIBLE);
		assertEquals("加载失败，点击重试", failure.getText().toString());
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(0, online(manager).getExpandableListAdapter().getGroupCount());

		// The working address goes back before the retry tap.
		System.setProperty("ddword.booklist.url", BookServer.bookListUrl());
		failure.performClick();
		// Straight after the tap, before any idle, the animation is running and the failure text
		// is hidden.
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertTrue(((AnimationDrawable) loading.getBackground()).isRunning());
		assertEquals(View.GONE, failure.getVisibility());
		waitFor("the book list", () -> online(manager).getExpandableListAdapter().getGroupCount() == 2);
		assertEquals(View.GONE, loading.getVisibility());
		ExpandableListAdapter groups = online(manager).getExpandableListAdapter();
		assertEquals("基础英语", AppDriver.texts(groups.getGroupView(0, false, null, online(manager))).get(0));
		assertEquals("出国考试", AppDriver.texts(groups.getGroupView(1, false, null, online(manager))).get(0));
		// Row texts: title, description, word count, book size, pack size, and download.
		assertEquals(Arrays.asList(DAILY, "生活常用20词", "20", "0.05M", "0.04M", "下载"), AppDriver.texts(onlineRow(manager, DAILY)));
	}

	// Job 4: a free book downloads with progress and a notification, is registered, shows in the
	// local tab and can be selected and studied; its audio pack is unzipped into the audio folder.
	// The app's code reads the host's clock here, which stands still within the tap, so the book
	// and its pack are queued in the same millisecond; the book's completed notification must stay.
	@Test
	@Config(instrumentedPackages = "com.dalbelix.ddword")
	public void freeBookDownloadsWithItsAudioPack() throws Exception {
		wifi();
		Activity main = AppDriver.launch();
		AppDriver.click(main, R.id.layout_titlebar_menu);
		WordBookManagerActivity manager = manager(AppDriver.follow(main));
		startDailyDownload(manager);
		waitFor("the download's progress", () -> "正在下载词库".equals(text(onlineRow(manager, DAILY), R.id.tv_status)));
		// The download button hides while the book downloads.
		assertEquals(View.GONE, onlineRow(manager, DAILY).findViewById(R.id.tv_download_book).getVisibility());
		Notification progress = notification("正在下载:" + DAILY);
		assertNotNull(progress);
		// The progress notification opens the word-book manager, which is brought up on its own
		// and then finished.
		Intent open = shadowOf(progress.contentIntent).getSavedIntent();
		assertEquals(WordBookManagerActivity.class.getName(), open.getComponent().getClassName());
		WordBookManagerActivity fromNotification = (WordBookManagerActivity) AppDriver.start(open);
		waitFor("the local list", () -> localRow(fromNotification, EXAMPLE) != null);
		fromNotification.finish();

		waitFor("the audio pack", () -> book("dailywords.db") != null && book("dailywords.db").audioUnzipped);
		assertNotNull(notification(DAILY + "下载完成"));
		File audio = new File(StorageUtils.getAudioDir(app));
		assertTrue(new File(audio, "b/bread.dat").isFile());
		// The pack's zip is deleted once unzipped.
		assertFalse(new File(audio, "dailywordsaudio.zip").exists());
		assertTrue(book("dailywords.db").hasAudio);

		showTab(manager, 0);
		assertEquals(Arrays.asList("删除"), popupLabels(localRow(manager, DAILY)));
		AppDriver.click(localRow(manager, DAILY).findViewById(R.id.tv_select_book));
		assertTrue(manager.isFinishing());
		AppDriver.click(main, R.id.button_start_study);
		ModeSelectActivity select = AppDriver.follow(main);
		assertEquals(DAILY, text(select, R.id.tv_TitleName));
		AppDriver.click(select, R.id.layout_play_mode);
		PlayModeActivity play = AppDriver.follow(select);
		assertEquals("bread", text(play, R.id.textview_word));
	}

	// Job 5 (and the mends of WordBookInfoMapper and BookGroupAdapter): a book that is not free is
	// refused; a newer version on the server offers "update"; an installed book offers "select",
	// which stores the installed row's id as the local tab does.
	@Test
	public void onlineRowsRefuseNonFreeOfferUpdateAndSelect() throws Exception {
		wifi();
		WordBookManagerActivity manager = manager(more());
		showTab(manager, 1);
		waitFor("the book list", () -> online(manager).getExpandableListAdapter().getGroupCount() == 2);

		AppDriver.click(onlineRow(manager, IELTS).findViewById(R.id.tv_download_book));
		// A book that is not free is refused before any task is queued, and no progress shows.
		assertEquals("当前版本不支持下载VIP课程，请升级版本后使用。", ShadowToast.getTextOfLatestToast());
		assertEquals(0, DownloadManager.getInstance().getAllTasks().size());
		assertEquals(View.GONE, onlineRow(manager, IELTS).findViewById(R.id.layout_download_info).getVisibility());

		// The installed example book is older than the server's, so its row offers update.
		assertEquals(Arrays.asList(EXAMPLE, "常用基础词汇500词", "500", "0.16M", "0.08M", "更新"), AppDriver.texts(onlineRow(manager, EXAMPLE)));

		startDailyDownload(manager);
		waitFor("the new book", () -> book("dailywords.db") != null && book("dailywords.db").audioUnzipped);
		View row = onlineRow(manager, DAILY);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_select_study).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tv_download_book).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tv_update_book).getVisibility());
		AppDriver.click(row.findViewById(R.id.tv_select_study));
		assertEquals("dailywords.db", PreferenceUtils.getBookDbName(app));
		assertEquals(book("dailywords.db").id, PreferenceUtils.getBookId(app));
		// A positive id is a real row of the installed books.
		assertTrue(PreferenceUtils.getBookId(app) > 0);
		assertTrue(manager.isFinishing());
	}

	// Mend: an update re-registers the book in its own row, which keeps its id; the local tab then
	// lists it once and the online row offers "select", not "update".
	@Test
	public void updateKeepsTheBooksOneRow() throws Exception {
		wifi();
		WordBookManagerActivity manager = manager(more());
		// The id is read before the update, so the check can tell that the same row was kept.
		int id = book("examplewords.db").id;
		showTab(manager, 1);
		waitFor("the book list", () -> online(manager).getExpandableListAdapter().getGroupCount() == 2);
		AppDriver.click(onlineRow(manager, EXAMPLE).findViewById(R.id.tv_update_book));
		waitFor("the update and its audio pack", () -> book("examplewords.db").audioUnzipped);
		assertEquals(2, book("examplewords.db").dbVersion);
		assertEquals(id, book("examplewords.db").id);
		assertEquals(id, PreferenceUtils.getBookId(app));
		showTab(manager, 0);
		// The updated book is still listed once, as the only book.
		assertEquals(1, local(manager).getAdapter().getCount());
		assertEquals(View.GONE, onlineRow(manager, EXAMPLE).findViewById(R.id.tv_update_book).getVisibility());
		assertEquals(View.VISIBLE, onlineRow(manager, EXAMPLE).findViewById(R.id.tv_select_study).getVisibility());
	}

	// Job 6: mode select offers the current book's audio pack on Wi-Fi (a prompt once, then the
	// banner); the download completes, hides the banner and says so.
	@Test
	public void modeSelectOffersAudioPackOnWifi() throws Exception {
		wifi();
		Activity main = AppDriver.launch();
		AppDriver.click(main, R.id.button_start_study);
		ModeSelectActivity select = AppDriver.follow(main);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("下载真人语音包", text(prompt, R.id.tv_title));
		// The first mode select on Wi-Fi, with no pack, shows both the prompt and the banner.
		assertEquals(View.VISIBLE, select.findViewById(R.id.layout_download_audio).getVisibility());
		AppDriver.click(prompt.findViewById(R.id.button_cancel));
		assertFalse(prompt.isShowing());

		AppDriver.click(main, R.id.button_start_study);
		ModeSelectActivity second = AppDriver.follow(main);
		// The second visit shows no new prompt, only the banner.
		assertEquals(prompt, ShadowDialog.getLatestDialog());
		assertEquals(View.VISIBLE, second.findViewById(R.id.layout_download_audio).getVisibility());
		AppDriver.click(second, R.id.tv_download_book);
		// The label changes while the pack downloads.
		assertEquals("下载语音包...", text(second, R.id.tv_download_book));
		waitFor("the banner to go", () -> second.findViewById(R.id.layout_download_audio).getVisibility() == View.GONE);
		assertTrue(ShadowToast.showedToast("真人语音包下载完成"));
		waitFor("the audio pack", () -> book("examplewords.db").audioUnzipped);
		assertTrue(new File(StorageUtils.getAudioDir(app), "a/apple.dat").isFile());
	}

	// Job 7: with the audio pack installed, the study modes play the word's file, not TTS.
	@Test
	public void studyModesPlayTheAudioPackFile() throws Exception {
		wifi();
		Activity main = AppDriver.launch();
		AppDriver.click(main, R.id.layout_titlebar_menu);
		WordBookManagerActivity manager = manager(AppDriver.follow(main));
		startDailyDownload(manager);
		waitFor("the audio pack", () -> book("dailywords.db") != null && book("dailywords.db").audioUnzipped);
		showTab(manager, 0);
		AppDriver.click(localRow(manager, DAILY).findViewById(R.id.tv_select_book));

		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Keeps every player the app creates, so the test can check the latest one.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		DataSource bread = DataSource.toDataSource(new File(StorageUtils.getAudioDir(app), "b/bread.dat").getPath());
		// The file is registered with the shadow player (500 ms long, no preparation delay) so it
		// can be prepared and started.
		ShadowMediaPlayer.addMediaInfo(bread, new ShadowMediaPlayer.MediaInfo(500, 0));
		AppDriver.click(main, R.id.button_start_study);
		ModeSelectActivity select = AppDriver.follow(main);
		AppDriver.click(select, R.id.layout_play_mode);
		PlayModeActivity play = AppDriver.follow(select);
		assertEquals("bread", text(play, R.id.textview_word));
		AppDriver.click(play, R.id.button_playvoice);
		MediaPlayer player = players.get(players.size() - 1);
		assertEquals(bread, shadowOf(player).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Nothing went to text-to-speech.
		assertTrue(shadowOf(tts).getSpokenTextList().isEmpty());
	}

	// DownloadManager mend: once its loop thread has ended (an interrupt ends it), the next
	// download starts a new loop thread instead of restarting the old one.
	@Test
	public void downloadAfterTheLoopEndedStartsANewLoop() throws Exception {
		wifi();
		WordBookManagerActivity manager = manager(more());
		popup(localRow(manager, EXAMPLE), "下载语音包");
		waitFor("the example book's audio pack", () -> book("examplewords.db").audioUnzipped);
		Thread loop = loopThread();
		// An interrupt ends the loop thread; the join waits at most 5 s.
		loop.interrupt();
		loop.join(5000);
		assertFalse(loop.isAlive());

		// The next download has to finish on a new loop thread.
		startDailyDownload(manager);
		waitFor("the second download", () -> book("dailywords.db") != null && book("dailywords.db").audioUnzipped);
	}

	// Mend: a list in which a group has no books yet loads, that group empty, instead of leaving
	// the loading animation up.
	@Test
	public void onlineListLoadsWithAGroupWithoutBooks() throws Exception {
		System.setProperty("ddword.booklist.url", BookServer.start() + "/resource/words/books/bookslist_nobooks.json");
		WordBookManagerActivity manager = manager(more());
		showTab(manager, 1);
		waitFor("the book list", () -> online(manager).getExpandableListAdapter().getGroupCount() == 2);
		// The second group loads with no books in it.
		assertEquals(0, online(manager).getExpandableListAdapter().getChildrenCount(1));
		assertEquals(View.GONE, ((View) online(manager).getParent()).findViewById(R.id.iv_loading).getVisibility());
	}

	// Mend: an address whose last segment carries a query is asked for as it is, and the file is
	// saved under its name without the query.
	@Test
	public void bookAddressWithAQueryDownloads() throws Exception {
		AppDriver.launch();
		BookData daily = new BookData();
		daily.name = "dailywords";
		daily.title = DAILY;
		daily.dbName = "dailywords.db";
		// The query stays in the requested address, but the file is saved as dailywords.db.
		DownloadManager.getInstance().addTask(BookServer.start() + "/resource/words/books/college/dailywords.db?v=1", DAILY, 0, daily);
		waitFor("the book", () -> book("dailywords.db") != null);
		assertTrue(app.getDatabasePath("dailywords.db").isFile());
	}

	// Mends of the zip extractor: a zip without folder entries unzips into its folders, and the
	// progress dialog's cancel button (tapped while a large file is written) stops it without the
	// completion toast and keeps the zip.
	@Test
	public void zipWithoutFolderEntriesUnzipsAndCancelStopsIt() throws Exception {
		Activity main = AppDriver.launch();
		File out = new File(app.getCacheDir(), "unzipped");
		new ZipExtractor(main, null).unzip(zip("small.zip", 1), out.getPath());
		// Either toast ends the wait; the file check then decides.
		waitFor("the unzip", () -> ShadowToast.showedToast("解压完成") || ShadowToast.showedToast("解压失败"));
		assertTrue(new File(out, "b/bread.dat").isFile());

		// Reset, so the later check sees only toasts from the cancelled unzip.
		ShadowToast.reset();
		File cancelled = new File(app.getCacheDir(), "cancelled");
		// 64 << 20 is 67,108,864 bytes, large enough to still be writing when cancel is tapped.
		String large = zip("large.zip", 64 << 20);
		new ZipExtractor(main, null).unzip(large, cancelled.getPath());
		// The progress dialog's positive button is its cancel.
		AppDriver.click(((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		// The file already being written is finished, so the wait is for its full length; the idle
		// after that gives any completion toast time to appear.
		waitFor("the large file", () -> new File(cancelled, "b/bread.dat").length() == 64 << 20);
		Thread.sleep(500);
		AppDriver.idle(100);
		assertFalse(ShadowToast.showedToast("解压完成"));
		assertTrue(new File(large).isFile());
	}

	// --- the app's screens

	private static Activity more() throws Exception {
		Activity main = AppDriver.launch();
		AppDriver.click(main, R.id.layout_titlebar_menu);
		return AppDriver.follow(main);
	}

	private static WordBookManagerActivity manager(Activity more) throws Exception {
		AppDriver.click(more, R.id.layout_study_wordbook);
		WordBookManagerActivity manager = AppDriver.follow(more);
		// The local tab's loader queries the books on its own thread.
		waitFor("the local list", () -> local(manager).getAdapter().getCount() > 0);
		return manager;
	}

	/**
	 * Tapping a tab needs the idle before the pager reports the new page.
	 */
	private static void showTab(WordBookManagerActivity manager, int tab) {
		ViewGroup tabs = (ViewGroup) manager.findViewById(R.id.localmusic_viewpager_indicator);
		AppDriver.click(tabs.getChildAt(tab));
		AppDriver.idle(1000);
		assertEquals(tab, ((ViewPager) manager.findViewById(R.id.local_viewpager)).getCurrentItem());
	}

	/** On the online tab, waits for the list and taps "download" on the daily-words book (Wi-Fi). */
	private static void startDailyDownload(WordBookManagerActivity manager) {
		showTab(manager, 1);
		waitFor("the book list", () -> online(manager).getExpandableListAdapter().getGroupCount() == 2);
		AppDriver.click(onlineRow(manager, DAILY).findViewById(R.id.tv_download_book));
	}

	private static ListView local(WordBookManagerActivity manager) {
		// ExpandableListView is itself a ListView, so it is skipped here to find the local tab's
		// plain list.
		return find(manager.findViewById(R.id.local_viewpager), ListView.class, false);
	}

	private static ExpandableListView online(WordBookManagerActivity manager) {
		// An exact class match, so no subclass is taken.
		return find(manager.findViewById(R.id.local_viewpager), ExpandableListView.class, true);
	}

	/** The local tab's row of the book with the given title, as the list adapter builds it. */
	private static View localRow(WordBookManagerActivity manager, String title) {
		ListView list = local(manager);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A row built fresh from the adapter, so the search does not depend on what the list
			// has laid out.
			View row = adapter.getView(i, null, list);
			if (title.equals(text(row, R.id.tv_book_title))) {
				return row;
			}
		}
		return null;
	}

	/** The online tab's row of the book with the given title (its group expanded). */
	private static View onlineRow(WordBookManagerActivity manager, String title) {
		ExpandableListView list = online(manager);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			list.expandGroup(g);
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				View row = adapter.getChildView(g, c, false, null, list);
				if (title.equals(text(row, R.id.tv_book_title))) {
					return row;
				}
			}
		}
		return null;
	}

	/** Opens the row's popup menu and taps the item with the given label. */
	private static void popup(View row, String label) {
		ListView items = popupItems(row);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (label.equals(((PopupMenuItem) items.getAdapter().getItem(i)).getTitle())) {
				items.performItemClick(null, i, i);
				AppDriver.idle(0);
				return;
			}
		}
		fail("no popup item " + label);
	}

	private static List<String> popupLabels(View row) {
		ListView items = popupItems(row);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			labels.add(((PopupMenuItem) items.getAdapter().getItem(i)).getTitle());
		}
		// Dismissed, so the next row's popup opens on its own.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		return labels;
	}

	private static ListView popupItems(View row) {
		AppDriver.click(row.findViewById(R.id.local_list_item_arrow_container));
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		return (ListView) window.getContentView().findViewById(R.id.items);
	}

	// --- what the app stored and showed

	/** A zip in the cache folder holding b/bread.dat (size zero bytes) with no entry for its folder. */
	private String zip(String name, int size) throws Exception {
		File zip = new File(app.getCacheDir(), name);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("b/bread.dat"));
			// The entry is size zero bytes long, under b/ with no entry for the folder itself.
			out.write(new byte[size]);
		}
		return zip.getPath();
	}

	private BookData book(String dbName) {
		return WordBookInfoHelper.getByDbName(app, dbName);
	}

	private android.content.SharedPreferences prefs() {
		return app.getSharedPreferences("ddword_preferenceutil", Context.MODE_PRIVATE);
	}

	private Notification notification(String ticker) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			// Matched by ticker prefix; notifications without a ticker are skipped.
			if (n.tickerText != null && n.tickerText.toString().startsWith(ticker)) {
				return n;
			}
		}
		return null;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		// A missing row gives null instead of throwing, so waitFor conditions can test for rows
		// that are not there yet.
		return view == null ? null : ((TextView) view.findViewById(id)).getText().toString();
	}

	private static <T extends View> T find(View root, Class<T> cls, boolean exact) {
		if (exact ? root.getClass() == cls : cls.isInstance(root) && !(root instanceof ExpandableListView)) {
			return cls.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), cls, exact);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	// --- the phone's network, downloads and waiting

	private void wifi() {
		network(ConnectivityManager.TYPE_WIFI);
	}

	private void mobile() {
		network(ConnectivityManager.TYPE_MOBILE);
	}

	private void offline() {
		network(-1);
	}

	private void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both network types are always set; -1 leaves both disconnected with no active network.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(type == ConnectivityManager.TYPE_WIFI ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, type == ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(type == ConnectivityManager.TYPE_MOBILE ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, type == ConnectivityManager.TYPE_MOBILE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(cm).setActiveNetworkInfo(type == ConnectivityManager.TYPE_WIFI ? wifi : type == ConnectivityManager.TYPE_MOBILE ? mobile : null);
	}

	/** Lets the main looper and the download threads run until the condition holds (at most ~20 s). */
	private static void waitFor(String what, BooleanSupplier condition) {
		for (int i = 0; i < 100; i++) {
			// Each round moves the looper on and then sleeps in real time, so the download threads
			// get to run.
			AppDriver.idle(100);
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	private static Thread loopThread() throws Exception {
		// Reads DownloadManager's private "thread" field by reflection, so renaming that field
		// breaks this test.
		Field thread = DownloadManager.class.getDeclaredField("thread");
		thread.setAccessible(true);
		return (Thread) thread.get(DownloadManager.getInstance());
	}
}
