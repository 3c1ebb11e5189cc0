/*
 * Shows six app slots, each of which launches either an installed package or one of two built-in
 * screens, plus a seek bar that shifts a layout view's start margin. Slot targets live in the
 * SharedPreferences keys appPackage1 to appPackage6. ReadPackageName loads them into packName,
 * ReadAppIcon draws each slot's icon, and each tap handler copies its entry into PublicPackname
 * before callApp launches it. Tap and long-press handlers both store the slot name under "Click",
 * so the picker opened by Btn_edit knows which key to overwrite, and onResume reloads names and
 * icons on return. The settings button toggles a move mode in which the seek bar sets and saves
 * that margin.
 */
package com.cyronex.howard.EdgeSwipe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {
    /**
     * fab1 to fab6 are the six slot views; each number matches the packName index and the
     * appPackageN and "fabN" keys.
     */
    ImageView fab1, fab2, fab3, fab4, fab5, fab6;
    SeekBar mySeekBar;
    /**
     * Each field keeps the most recent icon loaded for its slot; a failed lookup leaves the old
     * one in place.
     */
    Drawable AppIcon1, AppIcon2, AppIcon3, AppIcon4, AppIcon5, AppIcon6;

    private ConstraintLayout constraintLayout;
    /**
     * Working copy of the layout's constraints. It must be cloned from constraintLayout before
     * setMargin is used, so that applyTo rewrites the changed margin and reapplies the other
     * constraints unchanged.
     */
    private ConstraintSet applyConstraintSet = new ConstraintSet();
    /**
     * Shared "Preference" file, also read and written by MyFragment_Widget; the keys used here are
     * appPackage1 to appPackage6, "Click" and "SeekBarMargin".
     */
    SharedPreferences settings;
    PackageManager packageManager;
    ImageView BtnSetting;

    /**
     * Indexed 1 to 6 so each slot number is used directly; each entry is either a package name or
     * one of the two built-in markers handled in callApp and ReadAppIcon.
     */
    String[] packName = new String[7];
    /**
     * Target of the last tapped slot; each tap handler sets it right before calling callApp, which
     * launches whatever it holds.
     */
    String PublicPackname;

    /**
     * 0 means move mode is on and the seek bar is shown; 999 means it is off. Btn_setting switches
     * between the two.
     */
    int moveApp = 999;

    String appVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These window flags let the activity show over the lock screen and turn the screen on;
        // they are set before super.onCreate and setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        settings = getSharedPreferences("Preference", MODE_PRIVATE);
        constraintLayout = findViewById(R.id.main);
        // Cloned once, after the layout is inflated, so ReadSeekBar and the seek bar listener edit
        // a copy that matches it.
        applyConstraintSet.clone(constraintLayout);

        fab1 = findViewById(R.id.imageView1);
        fab2 = findViewById(R.id.imageView2);
        fab3 = findViewById(R.id.imageView3);
        fab4 = findViewById(R.id.imageView4);
        fab5 = findViewById(R.id.imageView5);
        fab6 = findViewById(R.id.imageView6);
        BtnSetting = findViewById(R.id.imageView9);
        mySeekBar = findViewById(R.id.seekBar);

        // The listener is attached before ReadSeekBar sets the saved progress, so that call can
        // reach it.
        mySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
        fab1.setOnLongClickListener(new EditApp1());
        fab2.setOnLongClickListener(new EditApp2());
        fab3.setOnLongClickListener(new EditApp3());
        fab4.setOnLongClickListener(new EditApp4());
        fab5.setOnLongClickListener(new EditApp5());
        fab6.setOnLongClickListener(new EditApp6());

        // Names must be loaded before icons because ReadAppIcon reads packName; the click
        // listeners read packName only when tapped, so later reloads in onResume take effect.
        ReadPackageName();
        //匯入app圖中
        try {
            ReadAppIcon();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        setClickListener();

        //匯入seebar位置。
        ReadSeekBar();
    }

    /**
     * Launches PublicPackname. An installed package, as reported by checkPackInfo, is started
     * through its launch intent; otherwise the 截圖 and 手電筒 markers start ScreenShot or FlashLight,
     * and any other name shows the NoInstall toast and stays here. Each successful start finishes
     * this activity. If anything in the block throws, the cantLuncher toast appears and Btn_edit
     * opens the picker for the slot the tap handler just stored under "Click". The packageManager
     * field used here is set by ReadAppIcon.
     */
    public void callApp() {
        Intent launchIntent = new Intent();
        try {
            if (checkPackInfo(PublicPackname) == true) {
                launchIntent = packageManager.getLaunchIntentForPackage(PublicPackname);
                startActivity(launchIntent);
                finish();
            } else {
                switch (PublicPackname) {
                    case "截圖":
                        launchIntent.setClass(this, ScreenShot.class);
                        startActivity(launchIntent);
                        finish();
                        break;

                    case "手電筒":
                        launchIntent.setClass(this, FlashLight.class);
                        startActivity(launchIntent);
                        finish();
                        break;
                    default:
                        Toast.makeText(this, getString(R.string.NoInstall) + PublicPackname, Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.cantLuncher) + PublicPackname, Toast.LENGTH_LONG).show();
            Btn_edit();
        }
    }

    /**
     * Returns true only when getPackageInfo finds the name; NameNotFoundException is caught and
     * logged, which leaves packageInfo null, so a built-in marker such as 截圖 gives false.
     */
    private boolean checkPackInfo(String packname) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo == null ? false : true;
    }

    /**
     * Returning true shows the inflated menu in the action bar; Btn_setting inflates the same
     * menu_main into its popup.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Works as a toggle for move mode. When moveApp is 0, the tap ends move mode: the seek bar is
     * hidden, the settings icon is restored and moveApp returns to 999, and the popup built above
     * is never shown. Otherwise the popup offers about, sponsor and move. Choosing move sets
     * moveApp to 0, shows the seek bar and swaps the icon to the done image, so the next tap ends
     * move mode.
     */
    public void Btn_setting(View v) {
        PopupMenu popupmenu = new PopupMenu(MainActivity.this, BtnSetting);
        MenuInflater inflater = popupmenu.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popupmenu.getMenu());
        if (moveApp == 0) {
            moveApp = 1;
            mySeekBar.setVisibility(View.INVISIBLE);
            BtnSetting.setImageResource(R.mipmap.ic_settings_white_48dp);
            moveApp = 999;
        } else {
            popupmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.about:
                            Btn_about();
                            break;
                        case R.id.sponsor:
                            Intent turnToSponsor = new Intent();
                            turnToSponsor.setClass(MainActivity.this, Activity_InAppBilling.class);
                            startActivity(turnToSponsor);
                            break;
                        case R.id.moveApp:
                            moveApp = 0;
                            mySeekBar.setVisibility(View.VISIBLE);
                            BtnSetting.setImageResource(R.mipmap.ic_done_white_128dp_1x);
                            break;
                    }
                    return true;
                }
            });
            popupmenu.show();
        }
    }

    /**
     * If the version lookup throws, the exception is dropped and appVersion keeps its earlier
     * value, which is null until a lookup succeeds. The OK button's listener is empty, so the
     * button only closes the dialog.
     */
    public void Btn_about() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (Exception e) {
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.menu_about) + " Edge Swipe")
                .setMessage(getString(R.string.Developer) + "Example Studio" + "\n"
                        + getString(R.string.version) + appVersion + "\n"
                        + getString(R.string.matchPhone) + "HTC U11")
                .setPositiveButton(getString(R.string.Ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();

    }

    public void Btn_close(View v) {
        this.finish();
    }

    /**
     * Opens the slot picker. The target slot was recorded under "Click" by the long-press or tap
     * handler before this is reached.
     */
    public void Btn_edit() {
        // The picker answers through the appPackageN keys; onResume rereads them when this
        // activity comes back to the front.
        Intent Applist = new Intent();
        Applist.setClass(this, MainActivity_Fragment.class);
        startActivity(Applist);
    }

    /**
     * Runs when an existing instance receives a new intent. If the screen is off, a wake lock
     * flagged ACQUIRE_CAUSES_WAKEUP is acquired and released at once: acquiring it turns the
     * screen on, and releasing it frees the lock straight away.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (!powerManager.isScreenOn()) {
            @SuppressWarnings("deprecation")
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock
                    (PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            wakeLock.acquire();  //開啟螢幕
            wakeLock.release();  //釋放喚醒鎖
        }
    }

    /**
     * Each handler copies its packName entry at tap time, records "fabN" under "Click", then calls
     * callApp. The write must come first because callApp's catch block opens the picker
     * immediately and the picker needs the slot name.
     */
    public void setClickListener() {
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublicPackname = packName[1];
                settings.edit().putString("Click", "fab1").apply();
                callApp();
            }
        });
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublicPackname = packName[2];
                settings.edit().putString("Click", "fab2").apply();
                callApp();
            }
        });
        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublicPackname = packName[3];
                settings.edit().putString("Click", "fab3").apply();
                callApp();
            }
        });
        fab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublicPackname = packName[4];
                settings.edit().putString("Click", "fab4").apply();
                callApp();
            }
        });
        fab5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublicPackname = packName[5];
                settings.edit().putString("Click", "fab5").apply();
                callApp();
            }
        });
        fab6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublicPackname = packName[6];
                settings.edit().putString("Click", "fab6").apply();
                callApp();
            }
        });
    }

    /**
     * Reloads names and icons so that a slot changed in the picker shows its new icon on return.
     * It also runs right after onCreate, which has already loaded them. The seek bar position is
     * not reloaded here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ReadPackageName();
        try {
            ReadAppIcon();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each slot falls back to its built-in default when its key has never been written; slots 4
     * and 5 default to the 截圖 and 手電筒 markers rather than to packages.
     */
    public void ReadPackageName() {
        //取出全部應用名字
        packName[1] = settings.getString("appPackage1", "com.facebook.katana");
        packName[2] = settings.getString("appPackage2", "com.htc.camera2");
        packName[3] = settings.getString("appPackage3", "com.android.calculator2");
        packName[4] = settings.getString("appPackage4", "截圖");
        packName[5] = settings.getString("appPackage5", "手電筒");
        packName[6] = settings.getString("appPackage6", "com.google.android.apps.maps");
    }

    /**
     * Each slot from 1 to 6 gets the crop or flash mipmap for a marker, or otherwise the package's
     * icon from PackageManager. Any exception, such as one for an uninstalled package, is caught
     * per slot, so that slot keeps whatever image it had and the loop moves on to the next. The
     * loop starts at 1 to match packName's indices. This method also sets the packageManager field
     * that callApp relies on.
     */
    public void ReadAppIcon() throws PackageManager.NameNotFoundException {
        packageManager = getPackageManager();//包管理器取出圖片
        for (int i = 1; i < 7; i++) {
            switch (i) {
                case 1:
                    try {
                        switch (packName[i]) {
                            case "截圖":
                                fab1.setImageResource(R.mipmap.crop);
                                break;
                            case "手電筒":
                                fab1.setImageResource(R.mipmap.flash);
                                break;
                            default:
                                AppIcon1 = packageManager.getApplicationIcon(packName[i]);
                                fab1.setImageDrawable(AppIcon1);
                        }
                    } catch (Exception e) {
                    }
                    break;

                case 2:
                    try {
                        switch (packName[i]) {
                            case "截圖":
                                fab2.setImageResource(R.mipmap.crop);
                                break;
                            case "手電筒":
                                fab2.setImageResource(R.mipmap.flash);
                                break;
                            default:
                                AppIcon2 = packageManager.getApplicationIcon(packName[i]);
                                fab2.setImageDrawable(AppIcon2);
                        }
                    } catch (Exception e) {
                    }
                    break;

                case 3:
                    try {
                        switch (packName[i]) {
                            case "截圖":
                                fab3.setImageResource(R.mipmap.crop);
                                break;
                            case "手電筒":
                                fab3.setImageResource(R.mipmap.flash);
                                break;
                            default:
                                AppIcon3 = packageManager.getApplicationIcon(packName[i]);
                                fab3.setImageDrawable(AppIcon3);
                        }
                    } catch (Exception e) {
                    }
                    break;

                case 4:
                    try {
                        switch (packName[i]) {
                            case "截圖":
                                fab4.setImageResource(R.mipmap.crop);
                                break;
                            case "手電筒":
                                fab4.setImageResource(R.mipmap.flash);
                                break;
                            default:
                                AppIcon4 = packageManager.getApplicationIcon(packName[i]);
                                fab4.setImageDrawable(AppIcon4);
                        }
                    } catch (Exception e) {
                    }
                    break;

                case 5:
                    try {
                        switch (packName[i]) {
                            case "截圖":
                                fab5.setImageResource(R.mipmap.crop);
                                break;
                            case "手電筒":
                                fab5.setImageResource(R.mipmap.flash);
                                break;
                            default:
                                AppIcon5 = packageManager.getApplicationIcon(packName[i]);
                                fab5.setImageDrawable(AppIcon5);
                        }
                    } catch (Exception e) {
                    }
                    break;

                case 6:
                    try {
                        switch (packName[i]) {
                            case "截圖":
                                fab6.setImageResource(R.mipmap.crop);
                                break;
                            case "手電筒":
                                fab6.setImageResource(R.mipmap.flash);
                                break;
                            default:
                                AppIcon6 = packageManager.getApplicationIcon(packName[i]);
                                fab6.setImageDrawable(AppIcon6);
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

    /**
     * The margin is progress × 11 pixels on the start side of scrollView2. For example, the
     * default 10 gives 110. The bar starts hidden and shows only in move mode.
     */
    public void ReadSeekBar() {
        // Defaults to 10 when no margin has been saved yet.
        int sbNum = settings.getInt("SeekBarMargin", 10);

        applyConstraintSet.setMargin(R.id.scrollView2, ConstraintSet.START, sbNum * 11);
        applyConstraintSet.applyTo(constraintLayout);
        // Because the listener is already attached, setProgress calls onProgressChanged when the
        // value differs from the bar's current progress; that reapplies the same margin and saves
        // the same number.
        mySeekBar.setProgress(sbNum);
        mySeekBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Moves the layout view live as the bar changes: progress 20, for example, gives a start
     * margin of 220 pixels. There is no fromUser check, so changes made in code are saved too.
     * Each value is stored under "SeekBarMargin" for ReadSeekBar to restore on the next create.
     */
    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            applyConstraintSet.setMargin(R.id.scrollView2, ConstraintSet.START, progress * 11);
            applyConstraintSet.applyTo(constraintLayout);
            settings.edit().putInt("SeekBarMargin", progress).apply();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * On a long press of slot 1, "fab1" is recorded under "Click" first so the picker knows the
     * slot. A menu_applist popup is then anchored on fab1, and its edit item opens Btn_edit.
     * Returning true consumes the press, so the tap listener does not also launch the app.
     * EditApp2 to EditApp6 repeat this for their own slots.
     */
    private class EditApp1 implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            settings.edit().putString("Click", "fab1").apply();
            PopupMenu popupmenu = new PopupMenu(MainActivity.this, fab1);
            popupmenu.inflate(R.menu.menu_applist);
            popupmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.edit:
                            Btn_edit();
                            break;
                    }
                    return true;
                }
            });
            popupmenu.show();
            return true;
        }
    }

    private class EditApp2 implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            settings.edit().putString("Click", "fab2").apply();
            PopupMenu popupmenu = new PopupMenu(MainActivity.this, fab2);
            popupmenu.inflate(R.menu.menu_applist);
            popupmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.edit:
                            Btn_edit();
                            break;
                    }
                    return true;
                }
            });
            popupmenu.show();
            return true;
        }
    }

    private class EditApp3 implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // commit writes to disk before returning, while the other slots use apply; both update
            // the in-memory value at once, so the picker sees the new slot either way.
            settings.edit().putString("Click", "fab3").commit();
            PopupMenu popupmenu = new PopupMenu(MainActivity.this, fab3);
            popupmenu.inflate(R.menu.menu_applist);
            popupmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.edit:
                            Btn_edit();
                            break;
                    }
                    return true;
                }
            });
            popupmenu.show();
            return true;
        }
    }

    private class EditApp4 implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            settings.edit().putString("Click", "fab4").apply();
            PopupMenu popupmenu = new PopupMenu(MainActivity.this, fab4);
            popupmenu.inflate(R.menu.menu_applist);
            popupmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.edit:
                            Btn_edit();
                            break;
                    }
                    return true;
                }
            });
            popupmenu.show();
            return true;
        }
    }

    private class EditApp5 implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            settings.edit().putString("Click", "fab5").apply();
            PopupMenu popupmenu = new PopupMenu(MainActivity.this, fab5);
            popupmenu.inflate(R.menu.menu_applist);
            popupmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.edit:
                            Btn_edit();
                            break;
                    }
                    return true;
                }
            });
            popupmenu.show();
            return true;
        }
    }

    private class EditApp6 implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // Uses commit like slot 3, with the same in-memory result as apply.
            settings.edit().putString("Click", "fab6").commit();
            PopupMenu popupmenu = new PopupMenu(MainActivity.this, fab6);
            popupmenu.inflate(R.menu.menu_applist);
            popupmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.edit:
                            Btn_edit();
                            break;
                    }
                    return true;
                }
            });
            popupmenu.show();
            return true;
        }
    }
}
