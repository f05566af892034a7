/*
 * Main screen that lists the chat apps held in the shared static SysConfig.WeChatlist. When that
 * list is empty, getTencentChatInfo shows a blocking progress dialog and runs mrunnable on a new
 * thread, where a PackageHelper built with this activity's handler scans. On message 1 the handler
 * takes the helper's list into SysConfig, refreshes the adapter and closes the dialog. A short tap
 * on a row records the time and launches the app, a long press edits its nickname, and an image
 * tap picks an icon through photoAcitivity, whose result goes to DBService and then to the list.
 * onRestart clears the list and rescans.
 */
package com.norvevia.wechat;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.wechat.adapter.ListAdapter;
import com.norvevia.wechat.bean.WeChatBean;
import com.norvevia.wechat.consts.SysConfig;
import com.norvevia.wechat.db.dao.DBService;
import com.norvevia.wechat.ui.BaseAct;
import com.norvevia.wechat.umeng.UmengHelper;
import com.norvevia.wechat.utils.MyLog;
import com.norvevia.wechat.utils.TimeUtils;
import com.norvevia.wechat.utils.apk.InstallApkUtil;
import com.norvevia.wechat.utils.files.FilesUtils;
import com.norvevia.wechat.utils.iProgressDlg;
import com.norvevia.wechat.utils.packageInfo.PackageHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class MainActivity extends BaseAct{
	
    private ListAdapter listAdapter;
    private ListView listView;
    /**
     * Shared progress dialog: getTencentChatInfo and the image callback each replace it, and the
     * handler and onActivityResult dismiss whichever instance is current.
     */
    private iProgressDlg pdlg;
    /**
     * Times of the last ACTION_DOWN and ACTION_UP on a row, compared to tell a long press from a
     * short tap.
     */
    private long downTime, upTime;
    /**
     * Set on the worker thread in mrunnable before its scan starts, and read by the handler when
     * message 1 arrives.
     */
    private PackageHelper packageHelper;
    
    @Override
    public int getContentViewResource() {
        return R.layout.activity_main;
    }
    @Override
    public String getTitleText() {
        return null;
    }
    @Override
    public void initView() {
        // Runs before the options menu is built, so the action bar draws an overflow button even
        // on devices with a hardware menu key.
        setOverflowShowingAlways();
        listView=(ListView)findViewById(R.id.main_list);
    }
    @Override
    public void initData() {
    	MyLog.e("xxx", "-init data-- size:"+SysConfig.WeChatlist.size());
    	listAdapter=new ListAdapter(MainActivity.this);
    	// An image tap opens photoAcitivity with the package name, the row position and the paths
    	// from DBService.getAllIconPath; request code 17 routes the answer to onActivityResult.
    	listAdapter.setImageViewCallback(new ListAdapter.ImageViewCallback() {
			@Override
			public void onImageCallback(int position,String packageName){
				// The dialog is shown and dismissed within this callback, around the synchronous
				// database read and the launch request.
				pdlg = new iProgressDlg(MainActivity.this, "加载数据\n请稍候...");
				pdlg.setCancelable(false);
		    	pdlg.show();
	    		ArrayList<String> filelist = DBService.getAllIconPath(getApplicationContext());
	    		Intent intent=new Intent(MainActivity.this,photoAcitivity.class);
	    		Bundle bundle=new Bundle();
	    		bundle.putString("packageName", packageName);
	    		bundle.putInt("position", position);
	    		bundle.putStringArrayList("filelist", filelist);
				intent.putExtras(bundle);
				startActivityForResult(intent, 17);
				pdlg.dismiss();
			}
		});
    	// Rows handle raw touches: DOWN highlights the row and stamps the time, UP restores it and
    	// picks an action, and any other action, such as MOVE or CANCEL, only restores the
    	// background.
    	listAdapter.setTouchNoteItemCallback(new ListAdapter.TouchNoteItemCallback() {
			@Override
			public void onTouchEvent(final int pos,View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
	                downTime = System.currentTimeMillis();
	                v.setBackgroundResource(R.drawable.listitem_on_shape);
			    }else if(event.getAction() == MotionEvent.ACTION_UP){
			    	upTime= System.currentTimeMillis();
			    	v.setBackgroundResource(R.drawable.listitem_shape);
	                // a long press opens the nickname dialog, a short one launches the app
	                if ((upTime - downTime) > 500) {
	                	// Example: DOWN at 1000 ms and UP at 1600 ms give 600 ms, over the 500 ms
	                	// limit, so the dialog opens and the phone vibrates for 100 ms; a gap of
	                	// exactly 500 ms takes the launch branch.
	                	showLockDialog(SysConfig.WeChatlist.get(pos),pos);
	                	Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);   
	                	vibrator.vibrate(100);
	                } else {
			            // The target class is the row's package with .ui.LauncherUI appended, so
			            // package a.b launches a.b.ui.LauncherUI.
			            startActivity(SysConfig.WeChatlist.get(pos).PackageName,SysConfig.WeChatlist.get(pos).PackageName+".ui.LauncherUI");
	                }
	            }else{
	            	v.setBackgroundResource(R.drawable.listitem_shape);
	            }
			}
		});
    	listView.setAdapter(listAdapter);
    	// An empty shared list means no scan has filled it, so a background scan starts; otherwise
    	// the cached entries are shown at once.
    	if(SysConfig.WeChatlist.size() == 0){
    		MyLog.e("xxx","-init -------data--");
    		getTencentChatInfo();
    	}else{
    		listAdapterNotifyData();
    	}
    	// The scan that filled the list has told whether the helper app is installed; offer it
    	// once, here, where the list is first shown.
    	if(!SysConfig.isExistWyh){
    		showDownWyh();
    	}
    	UmengHelper uv = new UmengHelper(this);
    	uv.updateVersion();
    }
    /**
     * Worker-thread job: builds a PackageHelper bound to the handler, runs its scan, then calls
     * FilesUtils.getImagePath on SysConfig.weChatPath. It touches no views; results reach the
     * screen only through the handler.
     */
    Runnable mrunnable=new Runnable() {
		@Override
		public void run() {
			packageHelper = new PackageHelper(MainActivity.this,handler);
			packageHelper.getTencentChatInfo();
			FilesUtils.getImagePath(MainActivity.this, SysConfig.weChatPath);
		}
	};
    /**
     * Built during activity construction on the main thread, so handleMessage runs there and may
     * touch views. Message 1 swaps in the helper's list, refreshes the rows and closes the dialog
     * from getTencentChatInfo; other codes are ignored.
     */
    Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				MyLog.e("xx", "dsadasda");
				SysConfig.WeChatlist = packageHelper.getWeChatlist();
				listAdapterNotifyData();
				pdlg.dismiss();
				break;
			}
		}
	};
    /**
     * Points the adapter at the shared list and refreshes it. A list of one or of many takes the
     * same path; an empty list is not handed over, it only hides the ListView.
     */
    private void listAdapterNotifyData(){
		MyLog.e("xx","listAdapterNotifyData size:"+SysConfig.WeChatlist.size());
		// A list hidden while no app was found shows again once a rescan finds one.
		listView.setVisibility(View.VISIBLE);
   		if(SysConfig.WeChatlist.size() > 1 ){
   			MyLog.e("xx","size-------listAfapter--");
   			listAdapter.WcChatlist=SysConfig.WeChatlist;
   			MyLog.e("xxx","list adapter:"+listAdapter.WcChatlist.size());
   			listAdapter.notifyDataSetChanged();
   		}else if(SysConfig.WeChatlist.size() == 0){
   			listView.setVisibility(View.GONE);
   		}else{
   			MyLog.e("xx","size-------listAfapter--");
   			listAdapter.WcChatlist=SysConfig.WeChatlist;
   			listAdapter.notifyDataSetChanged();
   		}
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_action, menu);
		return true;
	}
	
	@Override 
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true after acting, and two of them open store pages in a browser
        // through ACTION_VIEW; unknown ids go to the superclass.
        switch (item.getItemId()) {
        case R.id.settings_buy:
        	startActivity(new Intent(MainActivity.this,WeChatCodeBuyActivity.class));
            break;
        case R.id.settings_deblocking:
        	startActivity(new Intent(MainActivity.this,WeChatCodeActivity.class));
            break;
        case R.id.action_install:
        	startActivity(new Intent(MainActivity.this,WeChatDownActivity.class));
        	break;
        case R.id.settings_buy_taobao:
        	Intent intent1 = new Intent();        
        	intent1.setAction("android.intent.action.VIEW");    
        	Uri content_url = Uri.parse("http://store.example/item.htm?id=1");   
        	intent1.setData(content_url);  
        	startActivity(intent1);
            break;
        case R.id.settings_deblocking_taobao:
        	Intent intent2 = new Intent();        
        	intent2.setAction("android.intent.action.VIEW");    
        	Uri content_urls = Uri.parse("http://store.example/item.htm?id=2");   
        	intent2.setData(content_urls);  
        	startActivity(intent2);
        	break;
        case R.id.settings_help:
        	startActivity(new Intent(this,HelpActivity.class));
        	break;
        default :
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    
    /**
     * Overload of startActivity taking a package and class. It first stores the current time,
     * formatted as MM-dd HH:mm:ss, against the package through DBService.updateData, then starts
     * that exact component in a new task, so the time is written before the launch is tried.
     */
    public void startActivity(String packName, String className) {
		String date = TimeUtils.getCurrrentTime("MM-dd HH:mm:ss");
        DBService.updateData(getApplicationContext(), packName, date);
        Intent mIntent = new Intent();  
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
        ComponentName comp = new ComponentName(packName, className);  
        mIntent.setComponent(comp);  
        mIntent.setAction("android.intent.action.VIEW");  
        startActivity(mIntent);
	}
    
    @Override  
    public boolean onMenuOpened(int featureId, Menu menu) {  
        // Only for the action bar's menu whose class is named MenuBuilder, the hidden
        // setOptionalIconsVisible is called by reflection so overflow items show icons; any
        // reflection error is swallowed and the menu opens without them.
        if(featureId == Window.FEATURE_ACTION_BAR && menu != null){  
            if(menu.getClass().getSimpleName().equals("MenuBuilder")){  
                try{  
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);  
                    m.setAccessible(true);  
                    m.invoke(menu, true);  
                }catch(Exception e){}  
            }  
        }  
        return super.onMenuOpened(featureId, menu);  
    }
    
    /**
     * Sets ViewConfiguration's private sHasPermanentMenuKey to false for this context; if the
     * field cannot be reached, the stack trace is printed and the default stays.
     */
    private void setOverflowShowingAlways() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Nickname editor for one row: pos indexes SysConfig.WeChatlist and weChatBean is that entry.
     * The title keeps the layout's default text when App_Name is empty.
     */
    private void showLockDialog(final WeChatBean weChatBean,final int pos) {
        final Dialog nickDialog = new Dialog(this, R.style.LockDialog);
        View lockDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_common, null);
        TextView tv_title = (TextView) lockDialogView.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(weChatBean.App_Name)){
        	tv_title.setText(weChatBean.App_Name);
        }
        final EditText et_nick=(EditText)lockDialogView.findViewById(R.id.et_nick);
        et_nick.setText(weChatBean.Nick);
        Button btn_save = (Button) lockDialogView.findViewById(R.id.btn_save); 
        Button btn_exit = (Button) lockDialogView.findViewById(R.id.btn_exit); 
        btn_save.setOnClickListener(new View.OnClickListener() { 
            public void onClick(View v) {
                String appNick = et_nick.getText().toString().trim();
                // Input is trimmed first, so a nickname of only spaces is rejected and the dialog
                // stays open for another try.
                if(TextUtils.isEmpty(appNick)){
                	show("昵称不能为空.");
                }else if (DBService.updateNick(getApplicationContext(), weChatBean.PackageName, appNick)){
                	show("保存成功.");
                	SysConfig.WeChatlist.get(pos).Nick=appNick;
                	listAdapterNotifyData();
                	nickDialog.dismiss();
                }else{
                 show("保存失败.");
                 nickDialog.dismiss();
                }
            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	nickDialog.dismiss();
            }
        });
        nickDialog.setContentView(lockDialogView);
        nickDialog.setCancelable(true);
        nickDialog.show();
    }    
    /**
     * Offers to install wyh.apk through InstallApkUtil. The dialog closes before the storage
     * check, so a missing card leaves only a message.
     */
    private void showDownWyh(){
    	MyLog.e("xxx", "-showDownWyh--");
    	final Dialog downDialog = new Dialog(this, R.style.LockDialog);
        View downDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_down, null);
        Button btn_save = (Button) downDialogView.findViewById(R.id.btn_save); 
        btn_save.setOnClickListener(new View.OnClickListener() { 
            public void onClick(View v) {
            	downDialog.dismiss();
            	// As on the download screen, the copy needs mounted external storage.
            	if (WeChatDownActivity.hasSdcard()) {
            		InstallApkUtil.installApk(MainActivity.this, "wyh.apk");
            	} else {
            		show("不存在SD卡,请插入后重试.");
            	}
            }
        });
        downDialog.setContentView(downDialogView);
        downDialog.setCancelable(true);
        downDialog.show();
    }
    /**
     * Back-press window in milliseconds. touchTime holds the time of the last press that showed
     * the hint; it starts at 0, so the first press always shows it.
     */
    private long waitTime = 2000l;
    private long touchTime = 0;
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
    	// press back twice within waitTime to exit
    	if(event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode){
    		long currentTime = System.currentTimeMillis();
    		// Example: a press at time t shows the hint and stores t; a second press at t+1500
    		// falls inside 2000 ms and finishes, while one at t+2000 or later shows the hint again
    		// and restarts the window.
    		if((currentTime-touchTime)>=waitTime){
    			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            	touchTime = currentTime;
    		}else{
    			finish();
    		}
           // Back presses are consumed here, so the superclass never receives them.
           return true;
    	}
    	return super.onKeyDown(keyCode, event); 
    }
    @Override 
    public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// Only request 17 from the image callback is handled; pic_path, packageName and position
		// are read from the extras photoAcitivity returns.
		switch (requestCode) {
			case 17:
				// A cancelled pick leaves the icon unchanged.
				if (resultCode == RESULT_OK) {
					String drawPath=data.getExtras().getString("pic_path");
					String packageName=data.getExtras().getString("packageName");
					int position=data.getExtras().getInt("position");
					if(DBService.updateIconPath(getApplicationContext(), packageName, drawPath)){
						show("设置头像成功.");
						// The list entry changes only after the database accepts the new path. A list
						// emptied by onRestart waits for its rescan, which reads the path back.
						if(position < SysConfig.WeChatlist.size()){
							SysConfig.WeChatlist.get(position).Icon_Path=drawPath;
							listAdapterNotifyData();
							pdlg.dismiss();
						}
					}
				}
			break;
			default:
			break;
	    }
    }
    @Override  
    protected void onRestart() {
    	// Each return to this screen empties the shared list and starts a rescan before the
    	// superclass callback, so apps installed or removed meanwhile show up once the handler
    	// gets message 1.
    	SysConfig.WeChatlist.clear();
    	getTencentChatInfo();
        super.onRestart();
    }
    /**
     * Asks the package manager for the package; a null or empty name returns false without a
     * lookup, and GET_UNINSTALLED_PACKAGES also matches apps removed with their data kept.
     */
    public boolean checkPackage(String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Shows a non-cancelable progress dialog and runs mrunnable on a fresh thread; the dialog
     * closes only in the handler's message 1 branch.
     */
    private void getTencentChatInfo(){
    	pdlg = new iProgressDlg(this, "加载数据\n请稍候...");
		pdlg.setCancelable(false);
    	pdlg.show();
    	new Thread(mrunnable).start();
    }
}
