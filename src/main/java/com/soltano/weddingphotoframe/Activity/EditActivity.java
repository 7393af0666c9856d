/*
 * Lets the user compose a picture from a photo, a frame and stickers, then save it as a PNG. The
 * photo path comes in as the "Path" extra, and a frame is decoded from the assets folder
 * "frame_original" at the index in the "Position" extra. The bottom tabs switch which list is
 * shown: frames, GPUImage filters applied to the base photo, picture stickers, or the text panel.
 * The frame picker, sticker picker and gallery report back through onActivityResult by request
 * code. Text styling lives in shared fields that runtimeTextStickerChanges writes into the text
 * sticker at index idT - 1. Saving draws txtStickerview into a bitmap, writes it to external
 * storage, has the media scanner index it and opens the share screen.
 */
package com.soltano.weddingphotoframe.Activity;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.soltano.weddingphotoframe.AD.Ad_Key;
import com.soltano.weddingphotoframe.AD.AllInterstitialAd;
import com.soltano.weddingphotoframe.Adapter.StickerAdapter;
import com.soltano.weddingphotoframe.MultiTouch.MultiTouchListener;
import com.soltano.weddingphotoframe.R;
import com.soltano.weddingphotoframe.Utils.Const;
import com.soltano.weddingphotoframe.Utils.ImageUtils;
import com.soltano.weddingphotoframe.Utils.WeddingFrameInterface;
import com.soltano.weddingphotoframe.newlib.com.xiaopo.flying.sticker.Sticker;
import com.soltano.weddingphotoframe.newlib.com.xiaopo.flying.sticker.TextSticker;
import com.soltano.weddingphotoframe.sticker.StickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Each handler is wired in onCreate. Panels are switched by setting visibility on the views found
 * in findviewbyid, so those lookups must run before any listener fires.
 */
public class EditActivity extends AppCompatActivity {

    /**
     * touchimg shows the current photo bitmap (base, flipped or filtered) and can be moved by
     * touch; frameimageview shows the decoded frame bitmap.
     */
    private ImageView touchimg, frameimageview;
    private RelativeLayout bottmomlayout, download_layout, textStickerOperationLayout;
    private LinearLayout btn_frame, btn_galary, btn_filter, btn_sticker, btn_flip;
    private RecyclerView frame_recycleview, fliter_recycleview, sticker_recycleview;
    /**
     * Holds the frame bitmap decoded most recently, whether it came from onCreate or from a frame
     * result.
     */
    private Bitmap bitmap;
    /**
     * A single stream field reused by onCreate, onActivityResult and FrameAdat for every asset
     * they open; each caller closes it with Const.close straight after decoding.
     */
    private InputStream inStream = null;
    /**
     * frameList holds the file names in the "frame_original" asset folder and is indexed by the
     * Position extra, the frame result and FrameAdat clicks. filter_thumb holds the "filter_thumb"
     * names, and their order must line up with filterName because FilterAdapter uses one position
     * for both.
     */
    private String[] frameList, filter_thumb;
    /**
     * FrameAdat draws the framethumb entry at position i but loads frameList[i] when tapped, so
     * the "framethumb" and "frame_original" folders must list matching files in the same order.
     * stickerImg holds the "stick" names shown by the sticker list.
     */
    String[] framethumb, stickerImg;
    private String category, position;
    private String path;
    /**
     * Index of the highlighted entry in the filter list and in the frame list; each adapter
     * rebinds all rows after a tap so that only this index shows its marker.
     */
    private int filterPosition = 0, framePosition = 0;
    /**
     * One GPUImage instance whose filter is replaced by applyEffect and then run by the filter
     * click handler; it keeps the last filter that was set.
     */
    private GPUImage gpuImage;
    /**
     * Scale for several filter parameters: with 2 the vignette centre is (0.5, 0.5), exposure is
     * 0.5, gamma is 2 and hue is 20.
     */
    private float eff = 2f;
    float screenDensity;
    private ImageView img_frame, img_galary, img_filter, img_sticker, img_text;
    private RelativeLayout right_layout, stick;
    public static AllInterstitialAd controller;
    public InterstitialAd mInterstitialAdMob;
    /**
     * The unfiltered base photo. Every filter is run on this bitmap, not on what touchimg shows,
     * so a new filter replaces the previous one instead of stacking on it, and "Original" simply
     * shows this bitmap again.
     */
    private Bitmap userbt;
    private LinearLayout seekbarlayout;
    /**
     * These are static, so they are shared by every EditActivity instance. stickerarray is emptied
     * when an editor is destroyed, so it keeps no views of a closed editor.
     */
    public static ArrayList<StickerView> stickerarray = new ArrayList<>();
    public static float scaleFactor = 1.0f;
    /**
     * Sent to FrameActivity as the "bool" extra; nothing in this class assigns it another value.
     */
    private boolean flag = true;
    /**
     * Loaded in findviewbyid: the scale pair animates the sticker options bar, and the slide pair
     * animates the text panel.
     */
    private Animation scal_up, scal_down, slide_up, slide_down;
    /**
     * The picture sticker last passed to setCurrentEdit; the rotate, flip and delete buttons act
     * on it, and save turns its edit state off.
     */
    private StickerView mCurrentView;
    private LinearLayout btn_rotate, btn_flipv, btn_fliph, btn_delete, btn_sticker_arrow, btn_add, btn_text, btn_save, sticker_opt;
    private LinearLayout mainLayout;
    /**
     * Every picture sticker is appended here when created; the delete button removes mCurrentView
     * from it.
     */
    private ArrayList<View> mViews = new ArrayList<>();

    /**
     * Container for text stickers. Save captures its drawing cache, and the text style handlers
     * redraw stickers through it.
     */
    private com.soltano.weddingphotoframe.newlib.com.xiaopo.flying.sticker.StickerView txtStickerview;
    private RelativeLayout keyBoardTab, colorOpacityLayout, listTab, fontStyleTab, colorTab, addTextTab, doneTab, txtNormal, txtBold,
            txtItalic, txtBoldItalic, txtUnderline, txtShadow, alignLeft, alignCenter, alignRight;
    private LinearLayout btnLayout;
    private RecyclerView rvListandFont, textColorRecyclerView;
    private ImageView listImage, fontStyleImg, fontColorImg, imgNormal, imgBold, imgItalic, imgBolditalic, imgUnderline, imgShadow, aL, aC, aR;
    private FontColorAdapter fontColorAdapter;
    private FontListAdapter fontListAdapter;
    private SeekBar opacitySeekbar;

    /**
     * Read by the OK button of showInputDialog: true creates a new text sticker with default
     * styling, false rewrites the text of the sticker at idT - 1.
     */
    boolean isTextEdit = false;
    /**
     * Text stickers in creation order. A sticker's id is the list size just after it is appended,
     * so get(idT - 1) finds it: the third sticker gets id 3 and sits at index 2.
     */
    private ArrayList<TextSticker> textDrawArrayList = new ArrayList<>();
    /**
     * Id of the text sticker the text panel edits; onTouch and the dialog's OK button set it.
     */
    private int idT = 1;
    /**
     * Asset path of the chosen font; the style buttons fall back to fonts[0] while it is null.
     */
    public String textfont;
    /**
     * Text alpha from 0 to 255. New stickers start at 255, and the opacity bar writes it.
     */
    public int fontOpacity;
    private String[] fonts;
    /**
     * Slot 0 holds a Typeface style constant as a decimal string, which runtimeTextStickerChanges
     * parses back into an int; slot 1 holds the font asset path given to Typeface.createFromAsset.
     * For example, Typeface.BOLD is stored as "1".
     */
    public String[] finalTextStyle = new String[2];
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public int textcolor = Color.BLACK;
    public boolean textShadow = false;
    public boolean underline = false;
    public boolean boldItalic = false;
    /**
     * Style name stored on the sticker via setStyle and read back in onTouch; the switch there
     * understands "Normal", "Bold", "Italic" and "Bolditalic".
     */
    String style = "Normal";
    public boolean booleantext = false;
    /**
     * Text that runtimeTextStickerChanges sizes and writes into whatever sticker it is given, so
     * it must hold that sticker's text; onTouch reloads it when another sticker is touched.
     */
    private String textstring;
    /**
     * Picks what the download button opens: the sticker picker while the sticker tab is active,
     * the frame picker otherwise.
     */
    private boolean stickerboolean = false;

    /**
     * Each position names the filter for the thumbnail at the same index in filter_thumb.
     * applyEffect matches these exact strings, so a rename here needs the same change in its
     * switch. Position 0 never reaches applyEffect.
     */
    public String[] filterName = {"Original", "Blue", "Blur", "bVignette", "Emboss", "Exposure", "Gamma", "Gray",
            "Green", "Haze", "Hue", "Invert", "Lookup", "Mono", "Red", "Sepia", "Sharpen", "Sketch"};

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findviewbyid has to follow setContentView, because it looks up every view and calls
        // preparation, which wires txtStickerview and reads the font list.
        setContentView(R.layout.activity_edit);
        findviewbyid();

        screenDensity = getResources().getDisplayMetrics().density;

        path = getIntent().getStringExtra("Path");
        controller = new AllInterstitialAd(getApplicationContext());
        // The interstitial starts loading now so it may be ready by the time showAdmobInterstitial
        // runs; that method does nothing if no ad has loaded.
        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();
        // The photo is read from the file path in the "Path" extra and becomes the base that
        // filters and flips start from.
        userbt = ImageUtils.getInstance().getCompressedBitmap(path);
        touchimg.setImageBitmap(userbt);
        touchimg.setOnTouchListener(new MultiTouchListener());

        category = "frame_original";

        try {
            frameList = getAssets().list(category);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Position is a decimal string; for example "3" selects frameList[3] in the
        // "frame_original" folder.
        position = getIntent().getStringExtra("Position");

        try {
            inStream = getAssets().open(category + "/" + frameList[Integer.parseInt(position)]);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The frame is decoded before the stream is closed; FrameAdat and onActivityResult decode
        // frames the same way.
        bitmap = BitmapFactory.decodeStream(inStream);
        Const.close(inStream);
        frameimageview.setImageBitmap(bitmap);

        // Starting state: the frame tab is highlighted and the frame list is shown, matching the
        // visibility findviewbyid leaves set.
        mainSelection(R.id.btn_frame);
        FrameAdat adat = new FrameAdat(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        frame_recycleview.setLayoutManager(linearLayoutManager);
        frame_recycleview.setAdapter(adat);

        // Frame tab: shows the frame list together with the download button, and clears
        // stickerboolean so that button opens the frame picker.
        btn_frame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                mainSelection(R.id.btn_frame);
                bottmomlayout.setVisibility(View.VISIBLE);
                download_layout.setVisibility(View.VISIBLE);
                frame_recycleview.setVisibility(View.VISIBLE);
                right_layout.setVisibility(View.GONE);
                fliter_recycleview.setVisibility(View.GONE);
                sticker_recycleview.setVisibility(View.GONE);
                textStickerOperationLayout.setVisibility(View.GONE);
                stickerboolean = false;

            }
        });
        // FrameAdat reads framethumb only when the list is laid out, which happens after onCreate
        // returns, so listing it here is in time. stickerImg, however, must be filled before the
        // sticker adapter is built further down.
        try {
            framethumb = getAssets().list("framethumb");
            stickerImg = getAssets().list("stick");
        } catch (IOException e) {
            e.printStackTrace();
        }


        //flip image
        btn_flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirrors whatever touchimg currently shows, filtered or not, left to right.
                touchimg.setImageBitmap(flip(((BitmapDrawable) touchimg.getDrawable()).getBitmap()));
                // The base is flipped too, so a filter picked next keeps the flip.
                userbt = flip(userbt);
            }
        });

        // Opens the sticker picker (request 759) or the frame picker (request 333);
        // onActivityResult handles both. The interstitial is shown right after the launch when one
        // has loaded.
        download_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stickerboolean) {
                    Intent intent = new Intent(EditActivity.this, StickerActivity.class);
                    startActivityForResult(intent, 759);
                    showAdmobInterstitial();
                } else {
                    Intent intent = new Intent(EditActivity.this, FrameActivity.class);
                    intent.putExtra("bool", flag);
                    startActivityForResult(intent, 333);
                    showAdmobInterstitial();
                }
            }
        });

        // Request 111: the picked gallery image replaces the base photo in onActivityResult.
        btn_galary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, 111);
            }
        });

        // Filter tab: the download button is hidden because no picker belongs to filters.
        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainSelection(R.id.btn_filter);
                fliter_recycleview.setVisibility(View.VISIBLE);
                frame_recycleview.setVisibility(View.GONE);
                bottmomlayout.setVisibility(View.VISIBLE);
                sticker_recycleview.setVisibility(View.GONE);
                download_layout.setVisibility(View.GONE);
                right_layout.setVisibility(View.GONE);
                textStickerOperationLayout.setVisibility(View.GONE);
                stickerboolean = false;
            }
        });

        // FilterAdapter copies the filter_thumb reference in its constructor, so the folder must
        // be listed before the adapter is created.
        gpuImage = new GPUImage(this);
        try {
            filter_thumb = getAssets().list("filter_thumb");
        } catch (IOException e) {
            e.printStackTrace();
        }
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(EditActivity.this, LinearLayoutManager.HORIZONTAL, false);
        fliter_recycleview.setLayoutManager(horizontalLayoutManagaer);
        fliter_recycleview.setAdapter(new FilterAdapter());


        // Opens the sticker list only when that list or the bottom bar is hidden; otherwise it
        // just highlights the tab and clears any sticker selection.
        btn_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainSelection(R.id.btn_sticker);
                clearStickerSelection();
                if (sticker_recycleview.getVisibility() == View.GONE) {
                    sticker_recycleview.setVisibility(View.VISIBLE);
                    frame_recycleview.setVisibility(View.GONE);
                    fliter_recycleview.setVisibility(View.GONE);
                    bottmomlayout.setVisibility(View.VISIBLE);
                    right_layout.setVisibility(View.VISIBLE);
                    download_layout.setVisibility(View.VISIBLE);
                    textStickerOperationLayout.setVisibility(View.GONE);
                    stickerboolean = true;

                } else if (bottmomlayout.getVisibility() == View.GONE) {
                    bottmomlayout.setVisibility(View.VISIBLE);
                    sticker_recycleview.setVisibility(View.VISIBLE);
                    fliter_recycleview.setVisibility(View.GONE);
                    frame_recycleview.setVisibility(View.GONE);
                    right_layout.setVisibility(View.VISIBLE);
                    download_layout.setVisibility(View.VISIBLE);
                    textStickerOperationLayout.setVisibility(View.GONE);
                    stickerboolean = true;
                }
            }
        });

        LinearLayoutManager stickerlayoutmanger = new LinearLayoutManager(EditActivity.this, LinearLayoutManager.HORIZONTAL, false);
        sticker_recycleview.setLayoutManager(stickerlayoutmanger);

        // The adapter gets the sticker names as a list and calls back with the index of the tapped
        // one, which is looked up again in stickerImg.
        sticker_recycleview.setAdapter(new StickerAdapter(this, new ArrayList<String>(Arrays.asList(stickerImg)),
                new WeddingFrameInterface.stickerSelection() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void getSticker(final int position) {
                        // Every pick makes a new full-size StickerView inside stick, so each
                        // sticker is a separate layer drawn over the earlier ones.
                        final StickerView stickerView = new StickerView(EditActivity.this);
                        Bitmap bitmap = Const.getbitmapfromsticker(getApplicationContext(), "stick/" + stickerImg[position]);
                        stickerView.setBitmap(bitmap);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        stick.addView(stickerView, params);
                        mViews.add(stickerView);
                        // Delete frees the sticker bitmap and removes the view; onEdit makes the
                        // touched sticker the current one.
                        stickerView.setOperationListener(new StickerView.OperationListener() {
                            @Override
                            public void onDeleteClick() {
                                stickerView.destroybitmap();
                                stick.removeView(stickerView);
                                clearStickerSelection();
                            }

                            @Override
                            public void onTop(StickerView view) {

                            }

                            @Override
                            public void onEdit(StickerView stickerView) {
                                setCurrentEdit(stickerView, false);
                            }

                            @Override
                            public void onmove(StickerView stickerView) {
                            }
                        });

                        // The sticker fades in, is recorded in the shared array, and is then
                        // selected so the options bar and its opacity slider appear at once.
                        setFadeAnimation(stickerView);
                        stickerarray.add(stickerView);
                        stickerView.invalidate();
                        stick.invalidate();
                        setCurrentEdit(stickerView, false);
                    }
                }));

        // A touch on the sticker area deselects everything and closes both option panels.
        // Returning false leaves the event to the layout's own handling.
        stick.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearStickerSelection();
                closeStickerWindow();
                closeTextWindow();
                return false;
            }
        });

        // Rotate and both flips change only mCurrentView, the sticker last selected through
        // setCurrentEdit.
        btn_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentView.rotate();
            }
        });

        btn_flipv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentView.flipVertical();
            }
        });

        btn_fliph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentView.flipHorizontal();
            }
        });

        // Removes the current sticker from the layout and from mViews, then hides the options bar.
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViews.remove(mCurrentView);
                stick.removeView(mCurrentView);
                closeStickerWindow();
                stick.invalidate();
            }
        });

        btn_sticker_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearStickerSelection();
                closeStickerWindow();
            }
        });

        // Brings back the sticker list with the gallery and download buttons and drops the current
        // selection.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bottmomlayout.setVisibility(View.VISIBLE);
                sticker_recycleview.setVisibility(View.VISIBLE);
                right_layout.setVisibility(View.VISIBLE);
                download_layout.setVisibility(View.VISIBLE);
                clearStickerSelection();
                closeStickerWindow();
            }
        });

        // select sticker image from gallery
        right_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, 963);
            }
        });


        // Text button: hides the bottom lists and sets isTextEdit, so the dialog's OK creates a
        // new sticker that starts as "Hello!".
        btn_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottmomlayout.setVisibility(View.GONE);
                frame_recycleview.setVisibility(View.GONE);
                fliter_recycleview.setVisibility(View.GONE);
                sticker_recycleview.setVisibility(View.GONE);
                mainSelection(R.id.btn_text);
                isTextEdit = true;
                clearStickerSelection();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                showInputDialog("Hello!");

            }
        });

        // Clears isTextEdit so that OK rewrites the current sticker, and fills the dialog with
        // that sticker's text.
        keyBoardTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isTextEdit = false;
                if (textDrawArrayList != null) {
                    showInputDialog(textDrawArrayList.get(idT - 1).getText());
                } else {
                    showInputDialog("");
                }
            }
        });

        // Switches from the colour panel back to the font list when needed, then opens the dialog
        // to add a new sticker.
        addTextTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (colorOpacityLayout.getVisibility() == View.VISIBLE) {
                    colorOpacityLayout.setVisibility(View.GONE);
                    rvListandFont.setVisibility(View.VISIBLE);
                }

                isTextEdit = true;
                showInputDialog("Hello!");
            }
        });

        // Shows the style buttons and sets the underline and shadow icons from the current flags,
        // so they match the sticker loaded by onTouch.
        listTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rvListandFont.setVisibility(View.GONE);
                colorOpacityLayout.setVisibility(View.GONE);

                if (underline) {
                    imgUnderline.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorAccent));
                } else {
                    imgUnderline.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                }
                if (textShadow) {
                    imgShadow.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorAccent));
                } else {
                    imgShadow.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                }

                btnLayout.setVisibility(View.VISIBLE);
                listImage.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorAccent));
                fontStyleImg.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                fontColorImg.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                fontListAdapter.notifyDataSetChanged();
            }
        });

        // Normal, bold and italic each set finalTextStyle and style together and then restyle the
        // current sticker; TextSelection moves the highlight among the three icons.
        txtNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TextSelection(R.id.txtNormal);
                finalTextStyle[1] = textfont;
                finalTextStyle[0] = String.valueOf(Typeface.NORMAL);
                style = "Normal";
                runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
            }
        });

        // textfont stays null until a sticker has been touched or created through the dialog, so
        // the first font in the list is used instead.
        txtBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TextSelection(R.id.txtBold);
                if (textfont != null) {
                    finalTextStyle[1] = textfont;
                    finalTextStyle[0] = String.valueOf(Typeface.BOLD);
                } else {
                    finalTextStyle[1] = fonts[0];
                    finalTextStyle[0] = String.valueOf(Typeface.BOLD);
                }
                style = "Bold";
                runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
            }
        });

        txtItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TextSelection(R.id.txtItalic);
                if (textfont != null) {
                    finalTextStyle[1] = textfont;
                    finalTextStyle[0] = String.valueOf(Typeface.ITALIC);
                } else {
                    finalTextStyle[1] = fonts[0];
                    finalTextStyle[0] = String.valueOf(Typeface.ITALIC);
                }
                style = "Italic";
                runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
            }
        });

        // Each tap flips boldItalic and recolours its icon to match.
        txtBoldItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (boldItalic) {
                    imgBolditalic.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                    boldItalic = false;
                } else {
                    imgBolditalic.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorAccent));
                    boldItalic = true;
                }
                // Turned off, it sets the sticker back to normal.
                if (textfont != null) {
                    finalTextStyle[1] = textfont;
                    finalTextStyle[0] = String.valueOf(boldItalic ? Typeface.BOLD_ITALIC : Typeface.NORMAL);
                } else {
                    finalTextStyle[1] = fonts[0];
                    finalTextStyle[0] = String.valueOf(boldItalic ? Typeface.BOLD_ITALIC : Typeface.NORMAL);
                }
                style = boldItalic ? "Bolditalic" : "Normal";
                runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
            }
        });

        // Underline and shadow each toggle a flag; runtimeTextStickerChanges then draws or removes
        // the effect and keeps the current style name.
        txtUnderline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (underline) {
                    imgUnderline.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                    underline = false;
                } else {
                    imgUnderline.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorAccent));
                    underline = true;
                }
                runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
            }
        });

        txtShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (textShadow) {
                    imgShadow.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                    textShadow = false;
                } else {
                    imgShadow.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorAccent));
                    textShadow = true;
                }
                runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
            }
        });

        // ALIGN_NORMAL is the start edge and ALIGN_OPPOSITE the end edge, which are left and right
        // in left-to-right text. Each alignment handler restyles the sticker first and then moves
        // the accent colour to its own icon.
        alignLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alignment = Layout.Alignment.ALIGN_NORMAL;
                runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
                aL.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorAccent));
                aC.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                aR.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));

            }
        });

        alignCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alignment = Layout.Alignment.ALIGN_CENTER;
                runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
                aL.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                aC.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorAccent));
                aR.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));

            }
        });

        alignRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
                aL.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                aC.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                aR.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorAccent));

            }
        });

        // Font tab: shows the font list with a new adapter each time, which highlights the font in
        // finalTextStyle[1].
        fontStyleTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rvListandFont.setVisibility(View.VISIBLE);
                colorOpacityLayout.setVisibility(View.GONE);
                btnLayout.setVisibility(View.GONE);
                fontListAdapter = new FontListAdapter();
                GridLayoutManager layoutManager = new GridLayoutManager(EditActivity.this, 1);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                layoutManager.isAutoMeasureEnabled();
                rvListandFont.setLayoutManager(layoutManager);
                rvListandFont.setAdapter(fontListAdapter);
                listImage.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                fontStyleImg.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorAccent));
                fontColorImg.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
            }
        });

        // Colour tab: the opacity bar spans 0 to 255 and starts at the current sticker's alpha.
        // Each opening installs a new listener in place of the old one.
        colorTab.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {

                rvListandFont.setVisibility(View.GONE);
                btnLayout.setVisibility(View.GONE);
                colorOpacityLayout.setVisibility(View.VISIBLE);
                fontColorAdapter = new FontColorAdapter();
                GridLayoutManager gridLayoutManager = new GridLayoutManager(EditActivity.this, 1);
                gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                gridLayoutManager.isAutoMeasureEnabled();
                textColorRecyclerView.setLayoutManager(gridLayoutManager);
                textColorRecyclerView.setAdapter(fontColorAdapter);
                listImage.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                fontStyleImg.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                fontColorImg.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorAccent));

                opacitySeekbar.setMax(255);
                if (textDrawArrayList != null) {
                    opacitySeekbar.setProgress(textDrawArrayList.get(idT - 1).getAlpha());
                }
                opacitySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    public void onStopTrackingTouch(SeekBar arg0) {
                    }

                    public void onStartTrackingTouch(SeekBar arg0) {
                    }

                    // Every move restyles the whole sticker through runtimeTextStickerChanges,
                    // carrying the new alpha along with all the other current settings.
                    public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                        if (textDrawArrayList != null) {
                            fontOpacity = progress;
                            runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
                        }
                    }
                });
            }
        });

        // Done removes the selection lines from the text stickers and hides the text panel and its
        // style buttons.
        doneTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                txtStickerview.removeAllline();
                txtStickerview.invalidate();
                closeTextWindow();
                btnLayout.setVisibility(View.GONE);
            }
        });

        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearStickerSelection();
                closeStickerWindow();
                closeTextWindow();
                return false;
            }
        });

        //save image
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearStickerSelection();
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                closeStickerWindow();
                txtStickerview.invalidate();
                txtStickerview.postInvalidate();
                txtStickerview.setDrawingCacheEnabled(true);
                txtStickerview.buildDrawingCache();
                File file = createDirectoryAndSaveFile(txtStickerview.getDrawingCache());
                // A picture that could not be written is neither scanned nor shared.
                if (file == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Registering the PNG with the media scanner lets galleries list it without
                // waiting for a scan.
                MediaScannerConnection.scanFile(EditActivity.this, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_msg), Toast.LENGTH_SHORT).show();
                EditActivity.this.startActivity(new Intent(EditActivity.this, ShareActivity.class));
                showAdmobInterstitial();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
        });

    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }


    /**
     * The listener starts a new load when an ad is closed, so a later showAdmobInterstitial call
     * can show a fresh ad.
     */
    private InterstitialAd createAdmobInterstitial() {

        InterstitialAd interstitialAd = new InterstitialAd(EditActivity.this);
        interstitialAd.setAdUnitId(Ad_Key.AM_INTER);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return interstitialAd;
    }

    /**
     * Shows the ad only once it has loaded; otherwise the call does nothing and the flow continues
     * without an ad.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }


    /**
     * Writes the bitmap as a PNG into a folder named after the app at the external storage root
     * and returns the file, or null when it cannot be written. The name uses a random int, so it
     * can be negative, such as "Img-1234.png". The number is also kept in Const.storetime, and an
     * existing file with the same name is deleted first.
     */
    private File createDirectoryAndSaveFile(Bitmap imageToSave) {

        String extr = Environment.getExternalStorageDirectory() + "";
        String mFolder = getResources().getString(R.string.app_name);
        File f = new File(extr + "/" + mFolder);
        if (!f.exists()) {
            f.mkdirs();
        }
        Random rand = new Random();
        long unique = rand.nextInt();
        File file = new File(f, "Img" + unique + ".png");
        Const.storetime = unique;
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // compress returns false when a write fails, for example on a full storage.
            boolean written = imageToSave.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            if (!written) {
                return null;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }


    //set fade transition animation in image
    private void setFadeAnimation(View view) {
        // Fades the view from fully transparent to opaque over 400 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(400);
        view.startAnimation(alphaAnimation);
    }

    /**
     * Besides looking up views, this loads the panel animations, reads the font list and calls
     * preparation, which needs that list for its default font.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void findviewbyid() {
        touchimg = findViewById(R.id.touchimg);
        frameimageview = findViewById(R.id.frameimageview);
        bottmomlayout = findViewById(R.id.bottmomlayout);
        frame_recycleview = findViewById(R.id.frame_recycleview);
        right_layout = findViewById(R.id.right_layout);
        download_layout = findViewById(R.id.download_layout);
        btn_frame = findViewById(R.id.btn_frame);
        btn_flip = findViewById(R.id.btn_flip);
        textStickerOperationLayout = findViewById(R.id.textStickerOperationLayout);
        sticker_opt = findViewById(R.id.sticker_opt);
        btn_galary = findViewById(R.id.btn_galary);
        btn_filter = findViewById(R.id.btn_filter);
        fliter_recycleview = findViewById(R.id.fliter_recycleview);
        sticker_recycleview = findViewById(R.id.sticker_recycleview);
        btn_sticker = findViewById(R.id.btn_sticker);
        img_frame = findViewById(R.id.img_frame);
        img_galary = findViewById(R.id.img_galary);
        img_filter = findViewById(R.id.img_filter);
        img_sticker = findViewById(R.id.img_sticker);
        img_text = findViewById(R.id.img_text);
        stick = findViewById(R.id.stick);
        seekbarlayout = findViewById(R.id.seekbarlayout);
        btn_rotate = findViewById(R.id.btn_rotate);
        btn_flipv = findViewById(R.id.btn_flipv);
        btn_fliph = findViewById(R.id.btn_fliph);
        btn_delete = findViewById(R.id.btn_delete);
        btn_add = findViewById(R.id.btn_add);
        btn_sticker_arrow = findViewById(R.id.btn_sticker_arrow);
        btn_text = findViewById(R.id.btn_text);
        txtStickerview = findViewById(R.id.str);

        keyBoardTab = findViewById(R.id.keyBoardTab);
        colorOpacityLayout = findViewById(R.id.colorOpacityLayout);
        btnLayout = findViewById(R.id.btnLayout);
        rvListandFont = findViewById(R.id.rvListandFont);
        listImage = findViewById(R.id.img_list);
        fontStyleImg = findViewById(R.id.img_fontStyle);
        fontColorImg = findViewById(R.id.img_font_color);
        imgNormal = findViewById(R.id.txt_normal);
        imgBold = findViewById(R.id.txt_bold);
        imgItalic = findViewById(R.id.txt_italic);
        imgBolditalic = findViewById(R.id.txt_bolditalic);
        imgUnderline = findViewById(R.id.txt_underline);
        imgShadow = findViewById(R.id.txt_shadow);
        aC = findViewById(R.id.img_aC);
        aL = findViewById(R.id.img_aL);
        aR = findViewById(R.id.img_aR);
        opacitySeekbar = findViewById(R.id.opacitySeekBar);
        listTab = findViewById(R.id.listTab);
        fontStyleTab = findViewById(R.id.fontStyleTab);
        colorTab = findViewById(R.id.colorTab);
        addTextTab = findViewById(R.id.addTextTab);
        doneTab = findViewById(R.id.doneTab);
        txtNormal = findViewById(R.id.txtNormal);
        txtBold = findViewById(R.id.txtBold);
        txtItalic = findViewById(R.id.txtItalic);
        txtBoldItalic = findViewById(R.id.txtBoldItalic);
        txtUnderline = findViewById(R.id.txtUnderline);
        txtShadow = findViewById(R.id.txtShadow);
        alignLeft = findViewById(R.id.alignLeft);
        alignCenter = findViewById(R.id.alignCenter);
        alignRight = findViewById(R.id.alignRight);
        textColorRecyclerView = findViewById(R.id.textColorGridRecyclerview);
        btn_save = findViewById(R.id.btn_save);
        stickerboolean = false;

        scal_up = AnimationUtils.loadAnimation(this, R.anim.scal_up);
        scal_down = AnimationUtils.loadAnimation(this, R.anim.scal_down);
        slide_down = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        slide_up = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        mainLayout = findViewById(R.id.activity_main);

        // With every transition type disabled, adding or removing text stickers does not animate
        // the container's layout.
        LayoutTransition transition = new LayoutTransition();
        transition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
        transition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        transition.disableTransitionType(LayoutTransition.APPEARING);
        transition.disableTransitionType(LayoutTransition.CHANGING);
        transition.disableTransitionType(LayoutTransition.DISAPPEARING);
        txtStickerview.setLayoutTransition(transition);
        fonts = getResources().getStringArray(R.array.FontFamily);
        preparation();

        // Leaves the frame list and download button visible and the gallery-sticker button hidden,
        // as in the frame tab handler.
        clearStickerSelection();
        bottmomlayout.setVisibility(View.VISIBLE);
        download_layout.setVisibility(View.VISIBLE);
        frame_recycleview.setVisibility(View.VISIBLE);
        right_layout.setVisibility(View.GONE);
    }

    /**
     * Sets the text styling defaults and installs the listener that reloads styling from a touched
     * text sticker.
     */
    private void preparation() {

        textstring = "Hello!";

        finalTextStyle[1] = fonts[0];
        fontOpacity = 255;
        alignment = Layout.Alignment.ALIGN_CENTER;
        textcolor = Color.BLACK;
        underline = false;
        textShadow = false;
        boldItalic = false;

        txtStickerview.setOnStickerOperationListener(new com.soltano.weddingphotoframe.newlib.com.xiaopo.flying.sticker.StickerView.OnStickerOperationListener() {

            @Override
            public void onStickerClicked(Sticker sticker) {

            }

            // Deleting a text sticker closes the text panel that was editing it.
            @Override
            public void onStickerDeleted(Sticker sticker) {
                closeTextWindow();
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {

            }

            @Override
            public void onDrag(Sticker sticker) {

            }

            @Override
            public void removeline() {

            }

            @Override
            public void Ontap(Sticker sticker) {

            }

            @Override
            public void onDoubletap(Sticker sticker) {

            }

            @Override
            public void onTouch(Sticker sticker) {
                if (sticker != null) {

                    // State is reloaded only when the panel is hidden or a different sticker is
                    // touched, so repeated touches on the sticker being edited keep the current
                    // edits.
                    if (textStickerOperationLayout.getVisibility() != View.VISIBLE || idT != sticker.getid()) {
                        mainSelection(R.id.btn_text);
                        opacitySeekbar.setProgress(fontOpacity);

                        if (mCurrentView != null) {
                            mCurrentView.setInEdit(false);
                        }
                        closeStickerWindow();
                        // idT switches to the touched sticker first, and every field below is then
                        // read from textDrawArrayList.get(idT - 1).
                        idT = sticker.getid();
                        frame_recycleview.setVisibility(View.GONE);
                        fliter_recycleview.setVisibility(View.GONE);
                        sticker_recycleview.setVisibility(View.GONE);

                        if (textStickerOperationLayout.getVisibility() == View.GONE) {
                            textStickerOperationLayout.setVisibility(View.VISIBLE);
                            mainSelection(R.id.btn_text);
                            bottmomlayout.setVisibility(View.GONE);
                            textStickerOperationLayout.startAnimation(slide_up);
                        }

                        rvListandFont.setVisibility(View.VISIBLE);
                        colorOpacityLayout.setVisibility(View.GONE);
                        btnLayout.setVisibility(View.GONE);

                        TextSticker textSticker = textDrawArrayList.get(idT - 1);
                        // textfont is reset to the first font and then replaced by the sticker's
                        // own font name.
                        textfont = fonts[0];
                        fontOpacity = textSticker.getAlpha();
                        textstring = textSticker.gettext();
                        booleantext = false;
                        finalTextStyle[1] = textSticker.getFontName();
                        textfont = finalTextStyle[1];
                        style = textSticker.getStyle();
                        // The stored style name becomes a Typeface constant again; a name outside
                        // these four leaves finalTextStyle[0] as it was.
                        switch (style) {
                            case "Normal":
                                finalTextStyle[0] = String.valueOf(Typeface.NORMAL);
                                break;
                            case "Bold":
                                finalTextStyle[0] = String.valueOf(Typeface.BOLD);
                                break;
                            case "Italic":
                                finalTextStyle[0] = String.valueOf(Typeface.ITALIC);
                                break;
                            case "Bolditalic":
                                finalTextStyle[0] = String.valueOf(Typeface.BOLD_ITALIC);
                                break;
                        }
                        textcolor = textSticker.getColor();
                        alignment = textSticker.getAlignment();
                        textShadow = textSticker.getShadow();
                        underline = textSticker.UnderLines();
                        if (underline) {
                            imgUnderline.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorAccent));
                        } else {
                            imgUnderline.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                        }
                        if (textShadow) {
                            imgShadow.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorAccent));
                        } else {
                            imgShadow.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                        }
                        // boldItalic is not read from the sticker, so this icon shows the flag
                        // left by the last toggle.
                        if (boldItalic) {
                            imgBolditalic.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorAccent));
                        } else {
                            imgBolditalic.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                        }

                        // The opacity bar is set after fontOpacity has been loaded from the
                        // sticker, so it shows that sticker's alpha.
                        opacitySeekbar.setProgress(fontOpacity);
                        fontListAdapter = new FontListAdapter();
                        GridLayoutManager layoutManager = new GridLayoutManager(EditActivity.this, 1);
                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                        layoutManager.isAutoMeasureEnabled();
                        rvListandFont.setLayoutManager(layoutManager);
                        rvListandFont.setAdapter(fontListAdapter);
                        listImage.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                        fontStyleImg.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorAccent));
                        fontColorImg.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                        fontListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Mirrors the bitmap left to right with a scale of -1 on x and returns a new bitmap of the
     * same size, using filtering.
     */
    public Bitmap flip(Bitmap src) {
        Matrix m = new Matrix();
        m.preScale(-1, 1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Frame result: "Result" is a decimal index into frameList, decoded as in onCreate.
        if (requestCode == 333 && resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("Result");
            try {
                inStream = getAssets().open(category + "/" + frameList[Integer.parseInt(result)]);
            } catch (IOException e) {
                e.printStackTrace();
            }

            bitmap = BitmapFactory.decodeStream(inStream);
            Const.close(inStream);
            frameimageview.setImageBitmap(bitmap);
        }

        // Gallery result: the picked photo becomes the new base, so any filter or flip on the
        // previous photo is gone.
        if (requestCode == 111 && resultCode == RESULT_OK && data != null) {

            Uri selectedImage = data.getData();
            // The picked image is read from its file path in the DATA column, which
            // getCompressedBitmap takes.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // Only the first row is read, the one for the picked image.
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            userbt = ImageUtils.getInstance().getCompressedBitmap(picturePath);
            touchimg.setImageBitmap(userbt);
            touchimg.setOnTouchListener(new MultiTouchListener());
        }

        // Sticker picker result: "StickerPath" is passed to Const.getbitmapfromsticker, and the
        // sticker is set up as in the sticker list callback. Its delete also hides the options
        // bar.
        if (requestCode == 759 && resultCode == RESULT_OK && data != null) {

            final StickerView stickerView = new StickerView(EditActivity.this);
            Bitmap bitmap = Const.getbitmapfromsticker(getApplicationContext(), data.getStringExtra("StickerPath"));
            stickerView.setBitmap(bitmap);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            stick.addView(stickerView, params);
            mViews.add(stickerView);
            stickerView.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onDeleteClick() {
                    stickerView.destroybitmap();
                    stick.removeView(stickerView);
                    clearStickerSelection();
                    sticker_opt.setVisibility(View.GONE);
                }

                @Override
                public void onTop(StickerView view) {

                }

                @Override
                public void onEdit(StickerView stickerView) {
                    setCurrentEdit(stickerView, false);
                }

                @Override
                public void onmove(StickerView stickerView) {
                }
            });

            setFadeAnimation(stickerView);
            stickerarray.add(stickerView);
            stickerView.invalidate();
            stick.invalidate();
            setCurrentEdit(stickerView, false);
        }


        // Gallery image as sticker: decoded like a photo and then added through addStickerBitmap.
        if (requestCode == 963 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            Bitmap sticketbit = ImageUtils.getInstance().getCompressedBitmap(picturePath);
            addStickerBitmap(sticketbit, stick);

        }
    }

    /**
     * Adds a bitmap as a new movable sticker layer, selects it and registers it like the other
     * picture stickers; its delete also closes the options bar.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void addStickerBitmap(Bitmap sticketbit, final RelativeLayout stick) {

        final StickerView stickerView = new StickerView(EditActivity.this);
        stickerView.setBitmap(sticketbit);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        stick.addView(stickerView, params);
        mViews.add(stickerView);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                stickerView.destroybitmap();
                stick.removeView(stickerView);
                clearStickerSelection();
                closeStickerWindow();
            }

            @Override
            public void onTop(StickerView view) {

            }

            @Override
            public void onEdit(StickerView stickerView) {
                setCurrentEdit(stickerView, false);
            }

            @Override
            public void onmove(StickerView stickerView) {
            }
        });

        setFadeAnimation(stickerView);
        stickerarray.add(stickerView);
        stickerView.invalidate();
        stick.invalidate();
        setCurrentEdit(stickerView, false);
    }


    /**
     * Selects a picture sticker. The previous one is deselected first so only one shows its edit
     * frame, and the text panel is closed. The options bar is animated in only when hidden. The
     * opacity row is rebuilt on every call, so it always belongs to the sticker passed in.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setCurrentEdit(StickerView stickerView, boolean selected) {
        clearStickerSelection();
        mCurrentView = stickerView;
        // bringToFront lifts the selected sticker above the others in stick.
        mCurrentView.bringToFront();
        mCurrentView.setInEdit(true);
        closeTextWindow();

        if (sticker_opt.getVisibility() == View.GONE) {
            sticker_opt.startAnimation(scal_up);
            sticker_opt.setVisibility(View.VISIBLE);
            mainSelection(R.id.btn_sticker);
            bottmomlayout.setVisibility(View.GONE);
        }
        // Removing the old row first keeps exactly one opacity slider, bound to this sticker.
        seekbarlayout.removeAllViews();
        seekbarlayout.invalidate();

        LinearLayout llAlpha = new LinearLayout(getApplicationContext());
        llAlpha.setWeightSum(2);
        llAlpha.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams llButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llButtonParams.weight = 1;
        llAlpha.setLayoutParams(llButtonParams);
        llAlpha.setGravity(Gravity.CENTER);

        ImageView alphaDemo = new ImageView(getApplicationContext());
        LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alphaDemo.setImageDrawable(getResources().getDrawable(R.drawable.opacity, getApplicationContext().getTheme()));
        } else {
            alphaDemo.setImageResource(R.drawable.opacity);
        }
        alphaDemo.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        parmas.leftMargin = Const.dpToPx(15);
        alphaDemo.setLayoutParams(parmas);
        llAlpha.addView(alphaDemo);

        SeekBar seekBarAlpha = new SeekBar(getApplicationContext());
        LinearLayout.LayoutParams saparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        saparams.leftMargin = Const.dpToPx(15);
        saparams.rightMargin = Const.dpToPx(15);
        seekBarAlpha.setLayoutParams(saparams);
        // From Android M on, the bar gets its own progress drawable and a black-tinted thumb
        // before the tints below are set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            seekBarAlpha.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));
            seekBarAlpha.getThumb().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        }
        seekBarAlpha.setSecondaryProgress(255);
        seekBarAlpha.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#7E16FF")));
        seekBarAlpha.setProgressBackgroundTintList(ColorStateList.valueOf(Color.GRAY));
        seekBarAlpha.setThumb(getDrawable(R.drawable.thumb_drawable));

        // Alpha runs from 0 to 255 and starts at the sticker's current alpha; each move writes
        // straight into the sticker.
        seekBarAlpha.setMax(255);
        seekBarAlpha.setProgress(stickerView.getalpha());

        seekBarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                stickerView.setalphabt(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        llAlpha.addView(seekBarAlpha);
        seekbarlayout.setVisibility(View.VISIBLE);

        // The slider row is given a fixed height of 50 dp.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) seekbarlayout.getLayoutParams();
        layoutParams.height = Const.dpToPx(50);
        seekbarlayout.setLayoutParams(layoutParams);
        seekbarlayout.addView(llAlpha);
    }


    /**
     * Shows the text entry dialog prefilled with the given string. It cannot be cancelled by
     * tapping outside, so only OK or Cancel closes it.
     */
    protected void showInputDialog(final String string) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.input_dialog);

        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);

        final EditText editText = dialog.findViewById(R.id.edittext);
        editText.setText(string);
        // The cursor goes to the end of the prefilled text.
        editText.setSelection(editText.getText().length());
        editText.requestFocus();
        Button button_cancel = dialog.findViewById(R.id.cancel);
        Button button_Okay = dialog.findViewById(R.id.okay);
        button_Okay.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View view) {

                // Empty or whitespace-only text is rejected with an error, and the dialog stays
                // open.
                if (editText.getText().toString().trim().isEmpty()) {
                    editText.setError(getString(R.string.et_error));
                } else {
                    textstring = editText.getText().toString();

                    // A new sticker resets every style field to its default, so it does not
                    // inherit the look of the sticker edited before.
                    if (isTextEdit) {
                        txtStickerview.removeAllline();
                        colorOpacityLayout.setVisibility(View.GONE);
                        btnLayout.setVisibility(View.GONE);
                        bottmomlayout.setVisibility(View.GONE);
                        rvListandFont.setVisibility(View.VISIBLE);
                        fontListAdapter = new FontListAdapter();
                        GridLayoutManager layoutManager = new GridLayoutManager(EditActivity.this, 1);
                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                        layoutManager.isAutoMeasureEnabled();
                        rvListandFont.setLayoutManager(layoutManager);
                        rvListandFont.setAdapter(fontListAdapter);
                        listImage.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                        fontStyleImg.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorAccent));
                        aC.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorAccent));
                        aR.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                        aL.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
                        fontColorImg.setColorFilter(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));

                        finalTextStyle[1] = fonts[0];
                        finalTextStyle[0] = String.valueOf(Typeface.NORMAL);
                        textfont = fonts[0];
                        fontOpacity = 255;
                        alignment = Layout.Alignment.ALIGN_CENTER;
                        textcolor = Color.BLACK;
                        textShadow = false;
                        underline = false;
                        boldItalic = false;
                        style = "Normal";
                        txtStickerview.removeCurrentSticker();
                        // Size comes from the text: height is 30 per line plus 50, and width is 22
                        // per character plus 50 on one line, or 3.5 per character plus 50 when
                        // there are several lines. "Hello!" gives 80 by 182; "ab\ncd" gives 110 by
                        // 67.
                        int lineCount = getLineCount(textstring) * 30 + 50;

                        int width;
                        if (getLineCount(textstring) > 1) {
                            width = (int) (textstring.length() * 3.5f + 50);
                        } else {
                            width = textstring.length() * 22 + 50;
                        }

                        TextSticker textSticker = new TextSticker(EditActivity.this);
                        textSticker.setWidth(width);
                        textSticker.setHeight(lineCount);
                        textSticker.setDrawable(ContextCompat.getDrawable(EditActivity.this, R.drawable.sticker_transparent_background));
                        textSticker.setText(textstring);
                        textSticker.setTextAlign(alignment);
                        textSticker.setTypeface(Typeface.createFromAsset(getAssets(), finalTextStyle[1]), finalTextStyle[1]);
                        textSticker.setAlpha(fontOpacity);
                        textSticker.setTextColor(textcolor);
                        textSticker.resizeText();
                        txtStickerview.addSticker(textSticker);
                        textDrawArrayList.add(textSticker);
                        // The id is the new list size, which is the sticker's 1-based position, so
                        // get(idT - 1) returns it.
                        textSticker.setid(textDrawArrayList.size());
                        idT = textSticker.getid();
                        // The bar is set back only now that idT names the new sticker, so its
                        // listener restyles the new sticker and leaves the previous one alone.
                        opacitySeekbar.setProgress(fontOpacity);
                        if (mCurrentView != null) {
                            mCurrentView.setInEdit(false);
                        }
                        closeStickerWindow();
                        textStickerOperationLayout.setVisibility(View.VISIBLE);
                        mainSelection(R.id.btn_text);
                        bottmomlayout.setVisibility(View.GONE);
                        frame_recycleview.setVisibility(View.GONE);
                        fliter_recycleview.setVisibility(View.GONE);
                        sticker_recycleview.setVisibility(View.GONE);
                    } else {
                        // Edit mode: only the text changes, and it is applied with the style
                        // already in the shared fields.
                        isTextEdit = false;
                        runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
                    }
                    dialog.dismiss();
                }
            }
        });

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTextEdit = false;
                dialog.dismiss();
            }
        });

        // The soft keyboard opens together with the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Splits on a character class that matches a newline, a carriage return or '|', so "a|b"
     * counts as 2 lines and "a\r\nb" as 3. Trailing empty parts are dropped, so "a\n" counts as 1.
     */
    public int getLineCount(String val) {
        return val.split("[\n|\r]").length;
    }

    /**
     * Rewrites every property of the given sticker from the shared fields: size from textstring,
     * alignment, alpha, style, shadow, underline, typeface and colour. The fields must therefore
     * hold that sticker's values, which onTouch loads. replace then redraws the container with it.
     */
    private void runtimeTextStickerChanges(TextSticker textSticker, String style) {
        int lineCount = getLineCount(textstring) * 30 + 50;

        int width;
        if (getLineCount(textstring) > 1) {
            width = (int) (textstring.length() * 3.5f + 50);
        } else {
            width = textstring.length() * 22 + 50;
        }

        textSticker.setHeight(lineCount);
        textSticker.setWidth(width);
        textSticker.setDrawable(ContextCompat.getDrawable(this, R.drawable.sticker_transparent_background));
        textSticker.setText(textstring);
        textSticker.setTextAlign(alignment);
        textSticker.setAlpha(fontOpacity);
        textSticker.setStyle(style);

        if (textShadow) {
            textSticker.setShadow();
        } else {
            textSticker.removeShadow();
        }
        if (underline) {
            textSticker.drawUnderLine();
        } else {
            textSticker.removeUnderLine();
        }
        // The typeface is the font asset with the style constant from finalTextStyle[0] applied;
        // for example "2" makes it italic.
        textSticker.setTypeface(Typeface.create(Typeface.createFromAsset(getAssets(), finalTextStyle[1]), Integer.parseInt(finalTextStyle[0])), finalTextStyle[1]);
        textSticker.setTextColor(textcolor);
        textSticker.resizeText();
        txtStickerview.replace(textSticker);
    }

    /**
     * Also hides the text panel, but only when the options bar was open.
     */
    public void closeStickerWindow() {
        if (sticker_opt.getVisibility() == View.VISIBLE) {
            sticker_opt.startAnimation(scal_down);
            sticker_opt.setVisibility(View.GONE);
            textStickerOperationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the edit state of the current picture sticker and removes the selection lines from the
     * text stickers.
     */
    public void clearStickerSelection() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        txtStickerview.removeAllline();
        txtStickerview.invalidate();
    }

    /**
     * The panel is hidden before slide_down starts, and only when it was visible.
     */
    public void closeTextWindow() {
        if (textStickerOperationLayout.getVisibility() == View.VISIBLE) {
            textStickerOperationLayout.setVisibility(View.GONE);
            textStickerOperationLayout.startAnimation(slide_down);
        }
    }

    /**
     * Highlights only normal, bold or italic; any other id leaves all three icons in the plain
     * colour.
     */
    public void TextSelection(int viewId) {
        imgNormal.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
        imgBold.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
        imgItalic.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));

        switch (viewId) {
            case R.id.txtBold:
                imgBold.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
                break;
            case R.id.txtItalic:
                imgItalic.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
                break;
            case R.id.txtNormal:
                imgNormal.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
                break;
        }
    }

    /**
     * Resets all five tab icons, then highlights the one for viewId; an unknown id leaves none
     * highlighted.
     */
    public void mainSelection(int viewId) {
        img_frame.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
        img_galary.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
        img_filter.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
        img_sticker.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
        img_text.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));

        switch (viewId) {
            case R.id.btn_filter:
                img_filter.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
                break;
            case R.id.btn_frame:
                img_frame.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
                break;
            case R.id.btn_galary:
                img_galary.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
                break;
            case R.id.btn_sticker:
                img_sticker.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
                break;
            case R.id.btn_text:
                img_text.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
                break;
        }
    }

    /**
     * Installs on gpuImage the filter named by res. "Original" and any unknown name leave the
     * previous filter in place. The RGB cases raise one channel by 20 percent, and Lookup decodes
     * its lookup image each time it is chosen.
     */
    private void applyEffect(String res) {
        switch (res) {
            case "Original":
                break;
            case "Blue":
                gpuImage.setFilter(new GPUImageRGBFilter(1f, 1f, 1.2f));
                break;
            case "Blur":
                gpuImage.setFilter(new GPUImageGaussianBlurFilter());
                break;
            case "bVignette":
                gpuImage.setFilter(new GPUImageVignetteFilter(new PointF(eff / 4, eff / 4),
                        new float[]{0.3f, 0.0f, 0.0f}, 0.1f, 0.7f));
                break;
            case "Emboss":
                gpuImage.setFilter(new GPUImageEmbossFilter());
                break;
            case "Exposure":
                gpuImage.setFilter(new GPUImageExposureFilter(eff / 4));
                break;
            case "Gamma":
                gpuImage.setFilter(new GPUImageGammaFilter(eff));
                break;

            case "Gray":
                gpuImage.setFilter(new GPUImageGrayscaleFilter());
                break;

            case "Green":
                gpuImage.setFilter(new GPUImageRGBFilter(1f, 1.2f, 1f));
                break;
            case "Haze":
                gpuImage.setFilter(new GPUImageHazeFilter());
                break;

            case "Hue":
                gpuImage.setFilter(new GPUImageHueFilter(eff * 10));
                break;

            case "Invert":
                gpuImage.setFilter(new GPUImageColorInvertFilter());
                break;

            case "Lookup":
                GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
                lookupFilter.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.lookup_amatorka));
                gpuImage.setFilter(lookupFilter);
                break;

            case "Mono":
                gpuImage.setFilter(new GPUImageMonochromeFilter(1f,
                        new float[]{0.6f, 0.45f, 0.3f, 1.0f}));
                break;

            case "Red":
                gpuImage.setFilter(new GPUImageRGBFilter(1.2f, 1f, 1f));
                break;

            case "Sepia":
                gpuImage.setFilter(new GPUImageSepiaFilter());
                break;
            case "Sharpen":
                GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
                sharpenFilter.setSharpness(2.0f);
                gpuImage.setFilter(sharpenFilter);
                break;

            case "Sketch":
                gpuImage.setFilter(new GPUImageSketchFilter());
                break;
        }
    }

    /**
     * Shows a thumbnail and name for each filter; a tap runs that filter on the base photo.
     */
    private class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
        String[] images;

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView recycleImage;
            LinearLayout loutSelectedFrame;
            TextView txt_effect;
            CardView rel;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                recycleImage = itemView.findViewById(R.id.recycleImage);
                loutSelectedFrame = itemView.findViewById(R.id.loutSelectedFrame);
                txt_effect = itemView.findViewById(R.id.txt_effect);
                rel = itemView.findViewById(R.id.filter_rel);

            }
        }

        public FilterAdapter() {
            images = filter_thumb;
        }

        @NonNull
        @Override
        public FilterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_effect_img, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            InputStream inputStream = null;
            try {
                // Thumbnails are decoded on every bind, and the marker shows only on the row at
                // filterPosition.
                inputStream = getAssets().open("filter_thumb/" + filter_thumb[position]);
                if (position == filterPosition) {
                    holder.loutSelectedFrame.setVisibility(View.VISIBLE);
                } else {
                    holder.loutSelectedFrame.setVisibility(View.GONE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            Const.close(inputStream);
            holder.recycleImage.setImageBitmap(bitmap);
            holder.txt_effect.setText(filterName[position]);

            holder.recycleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Filters always start from userbt; notifyDataSetChanged then moves the
                    // selection marker to the tapped row.
                    filterPosition = position;
                    if (position == 0) {
                        touchimg.setImageBitmap(userbt);
                    } else {
                        applyEffect(filterName[position]);
                        touchimg.setImageBitmap(gpuImage.getBitmapWithFilterApplied(userbt));
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.length;
        }
    }

    /**
     * Lists every font in fonts and restyles the current text sticker with the one tapped.
     */
    public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.ViewHolder> {

        /**
         * A view type per position means a row view is reused only at the position it was made
         * for.
         */
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.font_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            Log.e("FONTS", "onBindViewHolder: " +
                    Typeface.createFromAsset(getAssets(), fonts[position]));
            holder.textStyle.setTypeface(Typeface.createFromAsset(getAssets(), fonts[position]));
            // This compares references, so a row is highlighted when finalTextStyle[1] holds the
            // very String taken from fonts, as the click handler and the defaults assign.
            if (finalTextStyle[1] == (fonts[position])) {
                holder.textStyle.setTextColor(ContextCompat.getColor(EditActivity.this, R.color.colorAccent));
            } else {
                holder.textStyle.setTextColor(ContextCompat.getColor(EditActivity.this, R.color.colorPrimary));
            }
            holder.textStyle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Saves the font as both the current font and the typeface source, restyles
                    // the sticker and rebinds the rows to move the highlight.
                    textfont = fonts[position];
                    finalTextStyle[1] = fonts[position];
                    runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
                    notifyDataSetChanged();
                }
            });
        }

        public int getItemCount() {
            return fonts.length;
        }

         class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout lay;
            TextView textStyle;

             ViewHolder(View itemView) {
                super(itemView);
                lay = itemView.findViewById(R.id.lay);
                textStyle = itemView.findViewById(R.id.textStyle);

            }
        }
    }

    /**
     * Shows each colour in Const.gridColor; a tap sets textcolor and restyles the current sticker.
     */
    public class FontColorAdapter extends RecyclerView.Adapter<FontColorAdapter.ViewHolder> {

        public int getItemViewType(int position) {
            return position;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView fontColor, simg;

             ViewHolder(View itemView) {
                super(itemView);
                fontColor = itemView.findViewById(R.id.colorimg);
                simg = itemView.findViewById(R.id.simg);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.font_color_grid, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            holder.fontColor.setBackgroundColor(Color.parseColor(Const.gridColor[position]));
            holder.simg.setBackgroundColor(Color.TRANSPARENT);
            // The marker view takes the row's colour only when that colour equals the current text
            // colour, which marks the selected swatch.
            if (textcolor == Color.parseColor(Const.gridColor[position])) {

                holder.simg.setBackgroundColor(Color.parseColor(Const.gridColor[position]));
            } else {
                holder.simg.setBackgroundColor(Color.TRANSPARENT);
            }
            holder.fontColor.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    textcolor = Color.parseColor(Const.gridColor[position]);
                    runtimeTextStickerChanges(textDrawArrayList.get(idT - 1), style);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return Const.gridColor.length;
        }
    }

    /**
     * Follows the same order as the back key: open panels close first, and only then is leaving
     * confirmed.
     */
    public void onBack(View v) {
        onBackPressed();
    }

    /**
     * Back closes the sticker options, or else the text panel; only with both closed does it ask
     * whether to discard the work.
     */
    @Override
    public void onBackPressed() {
        if (sticker_opt.getVisibility() == View.VISIBLE) {
            closeStickerWindow();
        } else if (textStickerOperationLayout.getVisibility() == View.VISIBLE) {
            closeTextWindow();
        } else {
            exitAct();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared array keeps it from holding views of this closed editor.
        stickerarray.clear();
    }

    /**
     * Discard returns to FirstActivity on a new, cleared task and finishes this screen; Cancel
     * only closes the dialog.
     */
    public void exitAct() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditActivity.this);
        alertDialogBuilder.setMessage(getString(R.string.discard_msg));
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.discard_btn),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent(EditActivity.this, FirstActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        EditActivity.this.startActivity(intent);
                        finish();
                    }
                });

        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Shows frame thumbnails; a tap loads the full frame at the same index from frameList.
     */
    private class FrameAdat extends RecyclerView.Adapter<FrameAdat.ViewHolder> {
        Activity activity;

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;
            RelativeLayout rel;
            LinearLayout loutSelectedFrame;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.imgeViewGrid);
                rel = itemView.findViewById(R.id.parentLyt);
                loutSelectedFrame = itemView.findViewById(R.id.loutSelectedFrame);
            }
        }

        public FrameAdat(EditActivity activity) {
            this.activity = activity;
        }

        @NonNull
        @Override
        public FrameAdat.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            try {
                // The thumbnail is decoded through the shared stream, closed, and then handed to
                // Glide with Const.albumoption.
                inStream = getAssets().open("framethumb/" + framethumb[position]);
                if (position == framePosition) {
                    holder.loutSelectedFrame.setVisibility(View.VISIBLE);
                } else {
                    holder.loutSelectedFrame.setVisibility(View.GONE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = BitmapFactory.decodeStream(inStream);
            Const.close(inStream);
            Glide.with(EditActivity.this).load(bitmap).apply(Const.albumoption).into(holder.imageView);

            holder.rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The full frame replaces the one shown, and rebinding moves the selection
                    // marker to this row.
                    framePosition = position;
                    try {
                        inStream = getAssets().open(category + "/" + frameList[position]);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Bitmap bitmap = BitmapFactory.decodeStream(inStream);
                    Const.close(inStream);

                    frameimageview.setImageBitmap(bitmap);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes from the thumbnail folder, so frameList needs at least as many
            // entries.
            return framethumb.length;
        }
    }
}
