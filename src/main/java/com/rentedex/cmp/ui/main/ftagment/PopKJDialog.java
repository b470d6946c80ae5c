/*
 * Shows a dialog with a grid of shortcut entries and, for newer servers, a top row of
 * screen-display, scan and chat buttons, each shown only when the server grants that feature. The
 * constructor builds the entries from server permissions, wires the grid, the close image and the
 * top buttons, and `show` fades the close image in and routes the back key to the exit sequence. A
 * tap on an entry or button either hands the entry to the owning `PadMainActivity` or opens a
 * scanner or web view, and then dismisses. Closing by the close image or the back key starts
 * staggered per-item exit animations. The shared counter `aniCount` blocks clicks and repeat exits
 * while those animations run, and a delayed main-thread post dismisses the dialog at the end.
 */
package com.rentedex.cmp.ui.main.ftagment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.view.ordereddialog.OrderedDialog;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_screendisplay.ScreenDisplayUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.utils.QRCodeUtil;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;
import com.rentedex.cmp.plugins.barcode.HmsScanActivity;
import com.rentedex.cmp.ui.main.PadMainActivity;
import com.rentedex.cmp.ui.main.adapter.KJDataAdapter;
import com.rentedex.cmp.utiles.ZhixinUtile;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every view lookup and `getKJList` go through the owner activity, so the owner must be set before
 * any of them run.
 */
public class PopKJDialog extends OrderedDialog implements View.OnClickListener {

	/**
	 * Its child views are the targets of the staggered exit animation. `getChildCount` counts only
	 * the children currently laid out.
	 */
	private GridView gvContent;
	private ImageView imgClose;
	/**
	 * The item click handler indexes this list by adapter position, so it must stay the same list
	 * that was passed to the adapter.
	 */
	private List<KjEntity> kjEntityList;

	/**
	 * Counts item exit animations that have started but not yet ended. A nonzero value means the
	 * dialog is closing.
	 */
	int aniCount = 0;
	/**
	 * Created lazily on the main looper so the final dismiss runs on the UI thread, even though
	 * the exit sequence is driven from a `Timer` thread.
	 */
	Handler mainHandler;

	public PopKJDialog(Activity mActivity) {
        super(mActivity, R.style.style_gesture_dialog);

        // This must come first, because the inflation below and `getKJList` both call
        // `getOwnerActivity()`.
        setOwnerActivity(mActivity);
		View v = getOwnerActivity().getLayoutInflater().inflate(R.layout.dialog_kj, null);
		gvContent = (GridView) v.findViewById(R.id.gv_kj_content);
        imgClose = (ImageView) v.findViewById(R.id.img_kuaijie_close);
		RelativeLayout rlContent = (RelativeLayout) v.findViewById(R.id.rl_dialog_kj);
		RelativeLayout.LayoutParams pmsContent = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
		pmsContent.setMargins(pmsContent.leftMargin, pmsContent.topMargin, pmsContent.rightMargin,
				pmsContent.bottomMargin);
		imgClose.setOnClickListener(this);

        // The list is filtered by server permissions and can be empty, but it is never null.
        kjEntityList = getKJList();
		final KJDataAdapter adapter = new KJDataAdapter(getOwnerActivity(), kjEntityList);

        // The controller is created without an animation; `initAnimation` supplies the per-item
        // animation and the stagger.
        GridLayoutAnimationController controller = new GridLayoutAnimationController(getContext(), null);
        initAnimation(controller);//初始化gridview 显示动画

		//如果条目小于3个
		if(kjEntityList!=null && kjEntityList.size()>0 && kjEntityList.size()<3) {
			//设置gridview 显示的列数
			gvContent.setNumColumns(kjEntityList.size());
			//设置gridview的宽度
			gvContent.getLayoutParams().width = DisplayUtil.dip2px((70 * kjEntityList.size()) + 3 + (kjEntityList.size() - 1) * 40);
		}
        // For one or two entries, the block above sets the column count to the entry count and
        // sets the width in dp to 70 per item, plus 3, plus 40 per gap. One item gives 73dp and
        // two give 70*2+3+40 = 183dp. With three or more entries, or none, the layout's own width
        // is kept.
        gvContent.setLayoutAnimation(controller);//设置动画
        gvContent.setAdapter(adapter);
        gvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //退出动画时不允许点击
                if(isQuiting()) {
                    // This handler drops every tap while any exit animation is still counted in
                    // `aniCount`.
                    return;
                }
                // Entries must have a non-null app ID, because `equals` is called on it directly.
                KjEntity entity = kjEntityList.get(position);
                // The scanner entry is added by `getKJList` only for servers older than the V_8_0
                // check. It opens the scan activity for a result on the owner with request code
                // 1000 rather than opening a web view.
                if (entity.getAppID().equals("scanapp")) {
                    String url = entity.getUrl();
                    Intent intent = new Intent(getOwnerActivity(), HmsScanActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("type", 1025);
                    getOwnerActivity().startActivityForResult(intent, 1000);
                    getOwnerActivity().overridePendingTransition(0, 0);
                    PopKJDialog.this.dismiss();
                    return;
                }
                // When `checkUcCanUse` fails, this returns without dismissing, so the dialog stays
                // open.
                if (entity.getAppID().equals("55") && !ZhixinUtile.checkUcCanUse(getOwnerActivity())) {
                    return;
                }
                // An entry with a null URL skips both launch paths and only reaches the dismiss
                // below.
                if (entity.getUrl() != null) {
                    if (getOwnerActivity() instanceof PadMainActivity) {
                        // If the pad activity reports that it handled the entry, no web view is
                        // started.
                        if (((PadMainActivity) getOwnerActivity()).kjClickThrow(entity)) {
                            dismiss();
                            return;
                        }
                    }
                    String url = entity.getUrl();
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    intent.putExtra("clearDetailPad", true);
                    // The extra "clearDetailPad" is set to true for every web view opened from a
                    // shortcut.
                    CMPIntentUtil.startWebViewActivity(getOwnerActivity(), null, intent);
                    getOwnerActivity().overridePendingTransition(0, 0);
                }
                // Every path through this handler dismisses here, except the scan and pad-handled
                // branches, which return after their own dismiss, and the failed `checkUcCanUse`
                // check.
                dismiss();
            }
        });

		//点击对话框外取消
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The root view fills the dialog, so a tap that reaches it, rather than the grid
				// or a button, closes the dialog at once with no exit animation.
				dismiss();
			}
		});

		// The `findViewById` calls on the dialog below depend on this content view already being
		// set.
		setContentView(v);

		// On newer servers, scan and chat move from the grid to this top row, since `getKJList`
		// adds them only when this same check is false. That keeps them from appearing twice.
		if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {
			if (ServerAppInfoManager.hasPermissionsByAppKey("screenDisplay")) {
				//有投屏功能 可以使用投屏菜单
				findViewById(R.id.top_screen_display).setVisibility(View.VISIBLE);
				findViewById(R.id.top_screen_display).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ScreenDisplayUtil.startScreenDisplay(getContext());
						dismiss();
					}
				});
			}

			// This launches the same scan activity, extras and request code as the grid's scanner
			// entry, with the URL taken from `QRCodeUtil.getScanUrl()`.
			if (ServerAppInfoManager.hasPermissionsByAppKey("scanner")) {
				//有扫一扫功能 可以使用扫一扫菜单
				findViewById(R.id.top_scan).setVisibility(View.VISIBLE);
				findViewById(R.id.top_scan).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getOwnerActivity(), HmsScanActivity.class);
						intent.putExtra("url", QRCodeUtil.getScanUrl());
						intent.putExtra("type", 1025);
						getOwnerActivity().startActivityForResult(intent, 1000);
						getOwnerActivity().overridePendingTransition(0, 0);
						PopKJDialog.this.dismiss();
					}
				});
			}

			if (ServerAppInfoManager.hasPermissionsByAppKey("uc")) {
				//有聊天功能 可以使用聊天菜单
				findViewById(R.id.top_chat).setVisibility(View.VISIBLE);
				findViewById(R.id.top_chat).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The entity is rebuilt with the same fields as the chat entry in
						// `getKJList`. It goes through the same pad hand-off and web view path as
						// a grid tap, though unlike the grid it does not call the `checkUcCanUse`
						// check.
						KjEntity entity = new KjEntity();
						entity.setId(4);
						entity.setAppID("55");
						entity.setIcon(R.drawable.ic_kj_uc);
						entity.setBgColor(Color.parseColor("#58C195"));
						entity.setHasPermiss(true);
						entity.setSort(4);
						if ("local".equals(CMPUserInfoManager.getUcType())) {
							entity.setName(getOwnerActivity().getString(R.string.groupchat));
							entity.setUrl(M3UrlUtile.getM3LocalUrl("http://uc.v5.cmp/v1.0.0/html/ucGroupList.html", 2));
						} else {
							entity.setName(getOwnerActivity().getString(R.string.chat));
							entity.setUrl(M3UrlUtile.getM3LocalUrl("http://uc.v5.cmp/v1.0.0/html/ucStartChatPage.html", 2));
						}

						if (getOwnerActivity() instanceof PadMainActivity) {
							if (((PadMainActivity) getOwnerActivity()).kjClickThrow(entity)) {
								dismiss();
								return;
							}
						}
						String url = entity.getUrl();
						Intent intent = new Intent();
						intent.putExtra("url", url);
						intent.putExtra("clearDetailPad", true);
						CMPIntentUtil.startWebViewActivity(getOwnerActivity(), null, intent);
						getOwnerActivity().overridePendingTransition(0, 0);
						PopKJDialog.this.dismiss();
					}
				});


				// The label follows the same "local" UC type test that chooses the chat entry's
				// name and URL.
				if ("local".equals(CMPUserInfoManager.getUcType())) {
					((TextView) findViewById(R.id.chat_tv)).setText(getContext().getString(R.string.groupchat));
				} else {
					((TextView) findViewById(R.id.chat_tv)).setText(getContext().getString(R.string.chat));
				}
			}
		}
	}

	/**
	 * The key listener is set on each call to `show`, replacing any earlier one.
	 */
	@Override
	public void show() {
		// The 300 ms fade-in of the close image starts before the dialog is shown.
		setImgCloseAnimation(true, 300L);
		//监听手动返回的处理
		setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Back is consumed on `ACTION_DOWN` even while already quitting, so repeated
					// presses never pile up exit sequences.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if(!isQuiting()) {
							//退出动画不可叠加
							showQuitAnimationAndDismiss();
						}
						return true;
					}
				}
				// Other keys, and back on `ACTION_UP`, fall through to the dialog's default
				// handling.
				return false;
			}
		});

		//修改状态栏颜色
		CMPStatusBarUtiles.setStatusBarBackgroundColor(this, R.color.white_bg1);
		super.show();
	}

	/**
	 * Every grid child gets the `grid_animation` resource with an overshoot interpolator. Children
	 * start 0.05 of that animation's duration apart per column and per row, ordered from top to
	 * bottom.
	 */
	private void initAnimation(GridLayoutAnimationController controller){
        controller.setColumnDelay(0.05f);
        controller.setRowDelay(0.05f);
        controller.setDirection(GridLayoutAnimationController.DIRECTION_TOP_TO_BOTTOM);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.grid_animation);
        animation.setInterpolator(new OvershootInterpolator());
        controller.setAnimation(animation);
        // The linear interpolator here only spreads the start delays evenly; each item's own
        // motion keeps the overshoot.
        controller.setInterpolator(new LinearInterpolator());
    }

	/**
	 * This fades the close image in when `enter` is true and out otherwise, over the given
	 * duration.
	 */
	private void setImgCloseAnimation(final boolean enter, long animationDuration) {
		if(imgClose==null) {
			return;
		}
		Animation animation;
		if(enter) {
			animation = new AlphaAnimation(0, 1);
		} else {
			animation = new AlphaAnimation(1, 0);
		}
		animation.setDuration(animationDuration);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// An alpha animation without fill-after snaps back to full opacity when it ends,
				// so after the fade-out the view is made invisible to keep it hidden.
				if(!enter) {
					imgClose.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		imgClose.startAnimation(animation);
	}



	/**
	 * After closing, this calls the owner's `onConfigurationChanged` with its current
	 * configuration, so the activity re-runs its configuration handling once the dialog is gone.
	 */
	@Override
	public void dismiss() {
		super.dismiss();

		if (getOwnerActivity() != null) {
			getOwnerActivity().onConfigurationChanged(getOwnerActivity().getResources().getConfiguration());
		}
	}

	@Override
	public void onClick(View v) {
		// Only the close image registers this listener, so its ID is the only case.
		switch (v.getId()) {
		case R.id.img_kuaijie_close:
			if(isQuiting()) {
				return;
			}

			showQuitAnimationAndDismiss();
			break;
		}
	}

	/**
	 * This reads `aniCount`, which rises in `onAnimationStart` and falls in `onAnimationEnd` for
	 * each item exit animation.
	 */
	private boolean isQuiting() {
		return aniCount!=0;
	}

	private void showQuitAnimationAndDismiss() {
		// With no context, no grid or no laid-out children, there is nothing to animate, so the
		// dialog closes immediately.
		if (getContext() == null || gvContent == null || gvContent.getChildCount() == 0) {
			dismiss();
			return;
		}
		// A second request while animations are still counted closes at once instead of starting
		// another sequence.
		if(aniCount!=0) {
			dismiss();
			return;
		}
		// The sequence starts from the last visible child and moves back to index 0.
		aniPos = gvContent.getChildCount() - 1;
		// The `Timer` fires every 15 ms on its own thread, starting one item's exit animation per
		// tick. `showItemQuitAnimation` moves the actual start onto the UI thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				showItemQuitAnimation(gvContent.getChildAt(aniPos));
				aniPos--;
				// After index 0 is handled, the timer cancels itself, so each child is animated
				// once.
				if(aniPos<0) {
					timer.cancel();
				}
			}
		}, 0, 15);
		// The last item starts at (count-1)*15 ms, and 350 ms more is added after that. For 6
		// children this gives 5*15+300+50 = 425 ms, and the close image fades out over 425/2 = 212
		// ms.
		long delay = (gvContent.getChildCount() - 1) * 15 + 300 + 50;

		if(mainHandler==null) {
			mainHandler = new Handler(getContext().getMainLooper());
		}
		// The dismiss is time-based. It does not wait for `aniCount` to return to zero.
		boolean result = mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, delay);
		if(!result) {
			//投递失败则直接关闭
			dismiss();
		}

		//关闭按钮淡出
		setImgCloseAnimation(false, delay/2);
	}
	/**
	 * The `Timer` thread both reads and decrements this index.
	 */
	int aniPos;

	/**
	 * This starts the `grid_quit_animation` resource on one grid child. It silently does nothing
	 * for a null item, a missing context or a missing owner activity.
	 */
	private void showItemQuitAnimation(final View item) {
		if(getContext()==null||item==null) {
			return;
		}
		final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.grid_quit_animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The count rises only when the animation actually starts on the UI thread,
				// slightly after the timer tick that requested it.
				aniCount++;
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The item is hidden at the end so it does not reappear when the animation
				// finishes.
				item.setVisibility(View.INVISIBLE);
				aniCount--;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		if(getOwnerActivity()==null) {
			return;
		}
		// `Timer` callbacks run off the main thread, and views must be animated on the UI thread.
		getOwnerActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				item.startAnimation(animation);
			}
		});
	}

    /**
     * This builds the grid entries in display order, each added only when the server grants its
     * app key. `sort` is set equal to `id` for every entry here.
     */
    private List<KjEntity> getKJList() {
        List<KjEntity> list = new ArrayList<>();


        // Entries 1, 2, 5, 6, 7 and 8 carry a pass-through string built from the app ID and an
        // "appCreatePage" open request. The string is passed on through the entity alongside the
        // URL.
        if (ServerAppInfoManager.hasPermissionsByAppKey("newcoll"))
        {
            // 协同
            KjEntity kjEntity_1 = new KjEntity();
            kjEntity_1.setId(1);
            kjEntity_1.setAppID("1");
            // Because it concatenates `getAppID()`, this line must run after `setAppID`.
            kjEntity_1.setThroughParam("{appId:" + kjEntity_1.getAppID() + ",openApi: 'appCreatePage',params:{createType: 'freeColl'}}");
            kjEntity_1.setIcon(R.drawable.ic_kj_xt);
            kjEntity_1.setBgColor(Color.parseColor("#297FFB"));
            kjEntity_1.setHasPermiss(true);
            kjEntity_1.setName(getOwnerActivity().getString(R.string.collaboration));
            kjEntity_1.setSort(1);
            kjEntity_1.setUrl(M3UrlUtile.getM3LocalUrl("http://collaboration.v5.cmp/v1.0.0/html/newCollaboration.html", 2));
            list.add(kjEntity_1);
        }

        if (ServerAppInfoManager.hasPermissionsByAppKey("newpage"))
        {
            // 表单
            KjEntity kjEntity_2 = new KjEntity();
            kjEntity_2.setId(2);
            kjEntity_2.setAppID("1");
            kjEntity_2.setThroughParam("{appId:" + kjEntity_2.getAppID() + ",openApi: 'appCreatePage',params:{createType: 'template'}}");
            kjEntity_2.setIcon(R.drawable.ic_kj_bd);
            kjEntity_2.setBgColor(Color.parseColor("#3AADFB"));
            kjEntity_2.setHasPermiss(true);
            kjEntity_2.setName(getOwnerActivity().getString(R.string.form));
            kjEntity_2.setSort(2);
            kjEntity_2.setUrl(M3UrlUtile.getM3LocalUrl("http://collaboration.v5.cmp/v1.0.0/html/templateIndex.html", 2));
            list.add(kjEntity_2);
        }


        //V8.0之后的版本老的快捷方式不用了
        if (!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {

            // Scanner and chat entries are added only on servers older than the V_8_0 check; on
            // newer servers the top row offers them instead.
            if (ServerAppInfoManager.hasPermissionsByAppKey("scanner")) {
                // 扫一扫
                KjEntity kjEntity_3 = new KjEntity();
                kjEntity_3.setId(3);
                kjEntity_3.setAppID("scanapp");
                kjEntity_3.setIcon(R.drawable.ic_kj_scan);
                kjEntity_3.setBgColor(Color.parseColor("#FFC500"));
                kjEntity_3.setHasPermiss(true);
                kjEntity_3.setName(getOwnerActivity().getString(R.string.scan));
                kjEntity_3.setSort(3);
                kjEntity_3.setUrl(QRCodeUtil.getScanUrl());
                list.add(kjEntity_3);
            }

            if (ServerAppInfoManager.hasPermissionsByAppKey("uc")) {
                //uc
                KjEntity kjEntity_4 = new KjEntity();
                kjEntity_4.setId(4);
                kjEntity_4.setAppID("55");
                kjEntity_4.setIcon(R.drawable.ic_kj_uc);
                kjEntity_4.setBgColor(Color.parseColor("#58C195"));
                kjEntity_4.setHasPermiss(true);
                kjEntity_4.setSort(4);
                if ("local".equals(CMPUserInfoManager.getUcType())) {
                    kjEntity_4.setName(getOwnerActivity().getString(R.string.groupchat));
                    kjEntity_4.setUrl(M3UrlUtile.getM3LocalUrl("http://uc.v5.cmp/v1.0.0/html/ucGroupList.html", 2));
                } else {
                    kjEntity_4.setName(getOwnerActivity().getString(R.string.chat));
                    kjEntity_4.setUrl(M3UrlUtile.getM3LocalUrl("http://uc.v5.cmp/v1.0.0/html/ucStartChatPage.html", 2));
                }
                list.add(kjEntity_4);
            }
        }

        // Meeting, task, calendar and attendance entries each depend only on their own permission
        // key, not on the server version.
        if (ServerAppInfoManager.hasPermissionsByAppKey("createMeeting"))
        {
            // 会议
            KjEntity kjEntity_5 = new KjEntity();
            kjEntity_5.setId(5);
            kjEntity_5.setAppID("6");
            kjEntity_5.setThroughParam("{appId:" + kjEntity_5.getAppID() + ",openApi: 'appCreatePage',params:{}}");
            kjEntity_5.setIcon(R.drawable.ic_kj_meet);
            kjEntity_5.setBgColor(Color.parseColor("#297FFB"));
            kjEntity_5.setHasPermiss(true);
            kjEntity_5.setName(getOwnerActivity().getString(R.string.newmeeting));
            kjEntity_5.setSort(5);
            kjEntity_5.setUrl(M3UrlUtile.getM3LocalUrl("http://meeting.v5.cmp/v1.0.0/html/meetingCreate.html", 2));
            list.add(kjEntity_5);
        }


        if (ServerAppInfoManager.hasPermissionsByAppKey("createTask"))
        {
            // 任务
            KjEntity kjEntity_6 = new KjEntity();
            kjEntity_6.setId(6);
            kjEntity_6.setAppID("30");
            kjEntity_6.setThroughParam("{appId:" + kjEntity_6.getAppID() + ",openApi: 'appCreatePage',params:{}}");
            kjEntity_6.setIcon(R.drawable.ic_kj_task);
            kjEntity_6.setBgColor(Color.parseColor("#3AADFB"));
            kjEntity_6.setHasPermiss(true);
            kjEntity_6.setName(getOwnerActivity().getString(R.string.newtask));
            kjEntity_6.setSort(6);
            kjEntity_6.setUrl(M3UrlUtile.getM3LocalUrl("http://taskmanage.v5.cmp/v/html/taskEditor.html", 2));
            list.add(kjEntity_6);
        }

        if (ServerAppInfoManager.hasPermissionsByAppKey("kj_calendar"))
        {
            // 日程
            KjEntity kjEntity_7 = new KjEntity();
            kjEntity_7.setId(7);
            kjEntity_7.setAppID("11");
            kjEntity_7.setThroughParam("{appId:" + kjEntity_7.getAppID() + ",openApi: 'appCreatePage',params:{}}");
            kjEntity_7.setIcon(R.drawable.ic_kj_schedule);
            kjEntity_7.setBgColor(Color.parseColor("#58C195"));
            kjEntity_7.setHasPermiss(true);
            kjEntity_7.setName(getOwnerActivity().getString(R.string.create_schedule));
            kjEntity_7.setSort(7);
            kjEntity_7.setUrl(M3UrlUtile.getM3LocalUrl("http://calendar.v5.cmp/v1.0.0/html/newCalEvent.html", 2));
            list.add(kjEntity_7);
        }

        if (ServerAppInfoManager.hasPermissionsByAppKey("kj_attendance"))
        {
            // 考勤
            KjEntity kjEntity_8 = new KjEntity();
            kjEntity_8.setId(8);
            kjEntity_8.setAppID("36");
            kjEntity_8.setThroughParam("{appId:" + kjEntity_8.getAppID() + ",openApi: 'appCreatePage',params:{}}");
            kjEntity_8.setIcon(R.drawable.ic_kj_sign);
            kjEntity_8.setBgColor(Color.parseColor("#3AADFB"));
            kjEntity_8.setHasPermiss(true);
            kjEntity_8.setName(getOwnerActivity().getString(R.string.app_string_attendance));
            kjEntity_8.setSort(8);
            kjEntity_8.setUrl(M3UrlUtile.getM3LocalUrl("http://attendance.v5.cmp/v1.0.0/html/attendanceIndex.html", 2));
            list.add(kjEntity_8);
        }

        // With no permissions granted this returns an empty list. The constructor then leaves the
        // grid width unchanged and shows an empty grid.
        return list;
    }

	/**
	 * Holds one shortcut's display data (name, icon, background color) and its launch data (app
	 * ID, URL, pass-through string). The adapter, the click handlers and
	 * `PadMainActivity.kjClickThrow` all read from it.
	 */
	public static class KjEntity {
		private int id;
		private String name;
		private int bgColor;
		private int icon;
		private int sort;
		private boolean hasPermiss;
		/**
		 * The click handler compares this value against "scanapp" and "55" to choose special
		 * handling, and it must not be null for grid entries.
		 */
		private String appID;
		private String url;

		//透传
        private String throughParam;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getBgColor() {
			return bgColor;
		}

		public void setBgColor(int bgColor) {
			this.bgColor = bgColor;
		}

		public int getIcon() {
			return icon;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}

		public int getSort() {
			return sort;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}

		public boolean isHasPermiss() {
			return hasPermiss;
		}

		public void setHasPermiss(boolean hasPermiss) {
			this.hasPermiss = hasPermiss;
		}

		public String getAppID() {
			return appID;
		}

		public void setAppID(String appID) {
			this.appID = appID;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

        public String getThroughParam() {
            return throughParam;
        }

        public void setThroughParam(String throughParam) {
            this.throughParam = throughParam;
        }
    }

}
