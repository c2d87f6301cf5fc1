/*
 * Plays a recorded video from the "bundle_path" argument on a TextureView and lets the user lay a
 * text caption, emojis and a filter over it. The edits are then appended as one VideoComponent to
 * a JSON list kept in preferences. onCreateView binds the views and listeners and builds the
 * filter pager. When the texture becomes available, prepareTextureView makes a MediaPlayer and
 * prepares it asynchronously, and onPrepared sizes the view and starts playback. Emoji buttons add
 * draggable ImageViews whose ids are collected in imagesListId. The check button reads their
 * screen positions, saves the list, sets result 5 and finishes. A player exists only while a
 * texture does; onStop and the check button reset it.
 */
package com.lantarel.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.bellalin.R;
import com.lantarel.activity.RecordVideoActivity;
import com.lantarel.adapter.ScreenSlidePagerAdapter;
import com.lantarel.global.Constants;
import com.lantarel.global.Utils;
import com.lantarel.objects.Image;
import com.lantarel.objects.VideoComponent;
import com.lantarel.view.ColorSeekBar;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PreviewVideo extends Fragment implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, MediaController.MediaPlayerControl {

    /**
     * Surface for playback; this fragment is its SurfaceTextureListener, so the player is created
     * and released with the texture.
     */
    private TextureView video_preview;
    private RelativeLayout mainRelativeLayout, imoj_background;
    private TextView back;
    private ImageView icon_check, icon_imoj_img, icon_text_img, icon_color_picker_img;
    private EditText message;
    /**
     * Read from the arguments each time a texture becomes available, so it stays null until the
     * first surface exists; the back handler checks for that.
     */
    private String path;
    /**
     * Created in prepareTextureView and released and nulled in onSurfaceTextureDestroyed. The
     * MediaPlayerControl methods below use it directly, so they need a player to exist when
     * called.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Wraps the current SurfaceTexture for the player; it is released together with the player.
     */
    private Surface videoSurface;
    private ColorSeekBar mColorSeekBar;
    /**
     * Filled only by getListOfImageView when the check button is pressed, with one Image per emoji
     * still visible.
     */
    private ArrayList<Image> mImages;

    /**
     * View ids of every emoji added by touchedImage, in order of adding. Hidden emojis stay in the
     * list.
     */
    private List<Integer> imagesListId;
    /**
     * dY holds the gap between the caption's top and the finger's raw Y at ACTION_DOWN, so a drag
     * keeps the point where the caption was grabbed.
     */
    float dX, dY;
    Button emojis_1, emojis_2, emojis_3, emojis_4, emojis_5, emojis_6, emojis_7, emojis_8, emojis_9, emojis_10, emojis_11, emojis_12, emojis_13, emojis_14, emojis_15, emojis_16, emojis_17, emojis_18, emojis_19, emojis_20;
    long idTable[] = {2130837619L, 2130837630L, 2130837632L, 2130837633L, 2130837634L, 2130837635L, 2130837636L,
            2130837637L, 2130837638L, 2130837620L, 2130837621L, 2130837622L, 2130837623L, 2130837624L, 2130837625L,
            2130837626L, 2130837627L, 2130837628L, 2130837629L, 2130837631L};
    /**
     * Time in ms of the last ACTION_DOWN on an emoji, or 0 after a drag. A double tap needs two
     * downs on the same image within 500 ms with no move between them.
     */
    long lastclic = 0;
    /**
     * Id of the emoji that received the most recent touch event of any kind; it is compared on the
     * next ACTION_DOWN.
     */
    int lastId = 0;
    int lastIdImage = 0;

    /**
     * Shows one page per filter. Page 0 stands for no filter, matching the null entry at index 0
     * of the filter lists.
     */
    AutoScrollViewPager pager;
    private PagerAdapter mPagerAdapter;
    private FrameLayout mContainer;

    /**
     * File paths of the filter overlays, each list headed by a null entry so a pager index can be
     * used as a list index directly. Only the list for the orientation seen by getFilter is built.
     */
    List<String> filtersPORT, filtersLAND;
    /**
     * Count of visible emojis: raised when one is added, lowered when one is hidden by a double
     * tap, and never taken below zero.
     */
    int currentNumberOfImages = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View parentView = inflater.inflate(R.layout.fragment_preview_video, container, false);
        // The fragment instance is kept across activity recreation, so its fields outlive a
        // rotation while the views are inflated again.
        setRetainInstance(true);

        mImages = new ArrayList<>();
        imagesListId = new ArrayList<>();
        message = (EditText) parentView.findViewById(R.id.message);
        back = (TextView) parentView.findViewById(R.id.back);
        mainRelativeLayout = (RelativeLayout) parentView.findViewById(R.id.mainRelativeLayout);
        icon_imoj_img = (ImageView) parentView.findViewById(R.id.icon_imoj_img);
        icon_check = (ImageView) parentView.findViewById(R.id.icon_check);
        imoj_background = (RelativeLayout) parentView.findViewById(R.id.imoj_background);
        icon_text_img = (ImageView) parentView.findViewById(R.id.icon_text_img);
        icon_color_picker_img = (ImageView) parentView.findViewById(R.id.icon_color_picker_img);
        mColorSeekBar = (ColorSeekBar) parentView.findViewById(R.id.colorSlider);

        pager = (AutoScrollViewPager) parentView.findViewById(R.id.pager);
        mContainer = (FrameLayout) parentView.findViewById(R.id.container);

        // When the shared preview flag is set, the back button is hidden, so re-recording from
        // here is not offered.
        if (Constants.myfile_preview) {
            back.setVisibility(View.GONE);
        }

        messageListner();

        // Runs after messageListner. setupUI skips EditText views, so the caption keeps its drag
        // listener while every other view gets the keyboard-hiding one. The touch listeners it
        // sets return false, so the emoji buttons' click listeners still fire.
        setupUI(parentView);

        // The caption starts white. Every slider change recolours the text at once, and the saved
        // colour is read back from the slider at check time.
        mColorSeekBar.setBarHeight(10f);
        mColorSeekBar.setColor(Color.WHITE);
        mColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                message.setTextColor(color);
            }
        });

        icon_color_picker_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mColorSeekBar.isShown()) {
                    mColorSeekBar.setVisibility(View.GONE);
                } else {
                    mColorSeekBar.setVisibility(View.VISIBLE);
                }
            }
        });

        icon_text_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the caption also clears it. The check handler saves text only when the
                // trimmed text is non-empty, so a hidden caption is never saved.
                if (message.isShown()) {
                    message.setVisibility(View.GONE);
                    message.setText("");
                } else {
                    message.setVisibility(View.VISIBLE);
                    message.requestFocus();
                    Utils.openKeyBoard(getActivity(), message);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The discarded take is deleted before a new recording is started.
                if (path != null)
                    Utils.deleteFile(path);
                // The new recording answers whoever started this preview, as this take would have.
                startActivity(new Intent(getActivity(), RecordVideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                getActivity().finish();
            }
        });

        icon_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before the overlay positions are read and the result is
                // saved. Reset returns the player to its idle state, so it must be prepared again
                // before any further use. Pause and stop only suit a playing player; reset suits
                // any state, e.g. one still preparing or already reset by onStop.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                }
                // Must run before the component is built, because it fills mImages from the
                // emojis' current positions.
                getListOfImageView(parentView);

                List<VideoComponent> mVideoComponentList = new ArrayList<>();

                Gson gson = new Gson();
                try {

                    // An earlier list from preferences is decoded first so the new component is
                    // appended to it rather than replacing earlier clips. The anonymous TypeToken
                    // subclass captures the generic type List<VideoComponent> for Gson.
                    if (Utils.getnPref(Constants.VideoInProcess, getActivity()) != null) {
                        Type type = new TypeToken<List<VideoComponent>>() {
                        }.getType();
                        mVideoComponentList = gson.fromJson(Utils.getnPref(Constants.VideoInProcess, getActivity()), type);
                    }

                    VideoComponent mVideoComponent = new VideoComponent();
                    mVideoComponent.setVideoUrl(path);
                    //set filter

                    if (pager.getCurrentItem() != 0) {
                        List<String> filters = new ArrayList<>();
                        if (PreviewVideo.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            filters.addAll(filtersLAND);

                        } else {
                            filters.addAll(filtersPORT);
                        }

                        mVideoComponent.setVideoFilter(filters.get(pager.getCurrentItem()));
                    }

                    // The caption's position is stored as the screen size divided by its on-screen
                    // left and top. For example, a 1080-wide screen with the caption at x 270
                    // gives 4.0 before Utils.round.
                    if (message.getText().toString().trim().length() > 0) {
                        Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
                        int widthScreen = mDisplay.getWidth();
                        int heightScreen = mDisplay.getHeight();
                        int[] locations = new int[2];

                        message.getLocationOnScreen(locations);

                        double positionX = Utils.round((double) widthScreen / (double) locations[0]);
                        double positionY = Utils.round((double) heightScreen / (double) locations[1]);


                        mVideoComponent.setTextPositionX(positionX);
                        mVideoComponent.setTextPositionY(positionY);
                        mVideoComponent.setTextColor(mColorSeekBar.getColor());
                        mVideoComponent.setVideoTxt(message.getText().toString());

                    }

                    // mImages is set on the component only when at least one visible emoji was
                    // recorded.
                    if (mImages != null && mImages.size() > 0) {
                        mVideoComponent.setVideoIcon(mImages);
                    }

                    // The component is appended only when it carries an emoji, a filter, text, or
                    // a path longer than five characters; otherwise the stored list is written
                    // back unchanged.
                    if (mImages.size() > 0 || pager.getCurrentItem() != 0 || (message.getText().toString().trim().length() > 0) || path.length() > 5) {
                        mVideoComponentList.add(mVideoComponent);
                    }
                    String json = gson.toJson(mVideoComponentList);
                    Utils.setPref(Constants.VideoInProcess, json, getActivity());

                    Intent intent = new Intent();
                    // Result code 5 tells the starting activity that a component may have been
                    // added to the stored list.
                    PreviewVideo.this.getActivity().setResult(5, intent);
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Builds the pager for the orientation at creation; onConfigurationChanged rebuilds it for
        // later orientations.
        getFilter(PreviewVideo.this.getResources().getConfiguration().orientation);

        icon_imoj_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state doubles as the panel's open flag; touchedImage clears
                // both when an emoji is picked.
                if (icon_imoj_img.isSelected()) {
                    icon_imoj_img.setSelected(false);
                    imoj_background.setVisibility(View.GONE);
                } else {
                    icon_imoj_img.setSelected(true);
                    imoj_background.setVisibility(View.VISIBLE);
                }
            }
        });

        video_preview = (TextureView) parentView.findViewById(R.id.video_view);
        emojis_1 = (Button) parentView.findViewById(R.id.emojis_1);
        emojis_2 = (Button) parentView.findViewById(R.id.emojis_2);
        emojis_3 = (Button) parentView.findViewById(R.id.emojis_3);
        emojis_4 = (Button) parentView.findViewById(R.id.emojis_4);
        emojis_5 = (Button) parentView.findViewById(R.id.emojis_5);
        emojis_6 = (Button) parentView.findViewById(R.id.emojis_6);
        emojis_7 = (Button) parentView.findViewById(R.id.emojis_7);
        emojis_8 = (Button) parentView.findViewById(R.id.emojis_8);
        emojis_9 = (Button) parentView.findViewById(R.id.emojis_9);
        emojis_10 = (Button) parentView.findViewById(R.id.emojis_10);
        emojis_11 = (Button) parentView.findViewById(R.id.emojis_11);
        emojis_12 = (Button) parentView.findViewById(R.id.emojis_12);
        emojis_13 = (Button) parentView.findViewById(R.id.emojis_13);
        emojis_14 = (Button) parentView.findViewById(R.id.emojis_14);
        emojis_15 = (Button) parentView.findViewById(R.id.emojis_15);
        emojis_16 = (Button) parentView.findViewById(R.id.emojis_16);
        emojis_17 = (Button) parentView.findViewById(R.id.emojis_17);
        emojis_18 = (Button) parentView.findViewById(R.id.emojis_18);
        emojis_19 = (Button) parentView.findViewById(R.id.emojis_19);
        emojis_20 = (Button) parentView.findViewById(R.id.emojis_20);

        // Set last, after all views are bound. If the texture is already available, nothing starts
        // until the system calls onSurfaceTextureAvailable.
        video_preview.setSurfaceTextureListener(this);
        listner();
        return parentView;
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        prepareTextureView(surfaceTexture);
    }


    private void prepareTextureView(SurfaceTexture surface) {
        // A new Surface and player are made for every texture that becomes available;
        // onSurfaceTextureDestroyed releases both.
        videoSurface = new Surface(surface);
        mediaPlayer = new MediaPlayer();
        // Layout is computed from the player's video size here and again in onPrepared, once the
        // source has been loaded.
        setVideoSize();
        mediaPlayer.setSurface(videoSurface);
        path = getArguments().getString("bundle_path");

        try {
            mediaPlayer.setDataSource(path);
            // prepareAsync returns at once; onPrepared then sizes the view and starts playback.
            // Until then the player is still preparing.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }


    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player and the surface made for this texture go with it; the next available
        // texture makes new ones. Returning true lets the TextureView release the SurfaceTexture.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            videoSurface.release();
        }
        return true;
    }


    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Each of the twenty buttons passes its drawable and a file name to touchedImage; the name
     * becomes the view's tag and, later, the Image's resource id.
     */
    private void listner() {


        emojis_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchedImage(R.drawable.emojis_1, "emojis_1.png");
            }
        });

        emojis_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchedImage(R.drawable.emojis_2, "emojis_2.png");
            }
        });

        emojis_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchedImage(R.drawable.emojis_3, "emojis_3.png");
            }
        });

        emojis_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchedImage(R.drawable.emojis_4, "emojis_4.png");
            }
        });

        emojis_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchedImage(R.drawable.emojis_5, "emojis_5.png");
            }
        });

        emojis_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchedImage(R.drawable.emojis_6, "emojis_6.png");
            }
        });

        emojis_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchedImage(R.drawable.emojis_7, "emojis_7.png");
            }
        });

        emojis_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchedImage(R.drawable.emojis_8, "emojis_8.png");
            }
        });

        emojis_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchedImage(R.drawable.emojis_9, "emojis_9.png");
            }
        });

        emojis_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchedImage(R.drawable.emojis_10, "emojis_10.png");
            }
        });

        emojis_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchedImage(R.drawable.emojis_11, "emojis_11.png");
            }
        });

        emojis_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchedImage(R.drawable.emojis_12, "emojis_12.png");
            }
        });

        emojis_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchedImage(R.drawable.emojis_13, "emojis_13.png");
            }
        });

        emojis_14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchedImage(R.drawable.emojis_14, "emojis_14.png");
            }
        });

        emojis_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchedImage(R.drawable.emojis_15, "emojis_15.png");
            }
        });

        emojis_16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchedImage(R.drawable.emojis_16, "emojis_16.png");
            }
        });

        emojis_17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchedImage(R.drawable.emojis_17, "emojis_17.png");
            }
        });

        emojis_18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchedImage(R.drawable.emojis_18, "emojis_18.png");
            }
        });

        emojis_19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchedImage(R.drawable.emojis_19, "emojis_19.png");
            }
        });

        emojis_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchedImage(R.drawable.emojis_20, "emojis_20.png");
            }
        });

    }

    /**
     * Copies the drawable into the internal "EMOJIS" folder under the given name, closes the emoji
     * panel and adds a 200x200 ImageView centred in the main layout. The view's id is remembered
     * so getListOfImageView can find it at save time.
     */
    void touchedImage(int id, String ressourceName) {
        Utils.saveResourceToInternalDir(getActivity(), id, "EMOJIS", ressourceName);

        icon_imoj_img.setSelected(false);
        imoj_background.setVisibility(View.GONE);
        currentNumberOfImages++;
        final ImageView iv = new ImageView(getActivity().getApplicationContext());
        iv.setImageResource(id);
        iv.setClickable(true);
        // A generated id does not clash with ids from resources, so findViewById on the root
        // returns this view.
        iv.setId(View.generateViewId());
        iv.setTag(ressourceName);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(200, 200);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainRelativeLayout.addView(iv, lp);
        imagesListId.add(iv.getId());

        iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Raw coordinates are relative to the screen. A move centres the image under the
                // finger, e.g. rawX 500 with width 200 gives setX 400.
                int currentX = (int) event.getRawX();
                int currentY = (int) event.getRawY();

                if (event.getAction() == MotionEvent.ACTION_MOVE) { //case user drag image
                    iv.setX(currentX - (iv.getWidth() / 2));
                    iv.setY(currentY - (iv.getHeight() / 2));
                    // A drag clears the last tap time, so a down after dragging cannot complete a
                    // double tap.
                    lastclic = 0;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // bringToFront puts the touched emoji above the other emojis and the caption,
                    // so overlapping emojis can still be grabbed.
                    lastIdImage = iv.getId();
                    iv.bringToFront();

                    // A second ACTION_DOWN on the same image within 500 ms hides it. The view
                    // stays in the layout and in imagesListId; getListOfImageView skips it.
                    if (lastId == iv.getId() && (System.currentTimeMillis() - lastclic) < 500) {
                        iv.setVisibility(View.GONE);
                        if (currentNumberOfImages != 0) {
                            currentNumberOfImages--;
                        }
                    }
                    // The time of every down is kept so the next down on the same image can be
                    // measured against it.
                    lastclic = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                }
                // Updated on every event, moves included, so a down on another image in between
                // breaks a double tap.
                lastId = iv.getId();
                // Consuming every event keeps the move events coming to this listener for the
                // whole gesture.
                return true;
            }
        });

    }


    /**
     * Every touch on the caption first sets input type to none, so dragging it does not raise the
     * keyboard. Only a single tap, detected by the gesture detector, restores text input, shows
     * the cursor and opens the keyboard.
     */
    private void messageListner() {

        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                message.requestFocus();
                Utils.openKeyBoard(getActivity(), message);
                message.setCursorVisible(true);
                message.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                // Returning false here does not affect the drag, because the touch listener
                // decides its own return value.
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // The detector still sees every event because the touch listener passes each one
                // to it directly.
                return false;
            }
        });

        message.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                message.setInputType(InputType.TYPE_NULL);
                gestureDetector.onTouchEvent(event);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // For example, a caption at y 400 grabbed at raw y 450 gives dY -50, so a
                        // move to raw y 650 places it at 600.
                        dY = view.getY() - event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Only the vertical position changes, and a zero duration applies it at
                        // once; the caption's x stays where the layout put it.
                        view.animate().y(event.getRawY() + dY).setDuration(0).start();
                        break;
                    default:
                        // Other actions, such as ACTION_UP, return false so the EditText's own
                        // touch handling still runs.
                        return false;
                }
                return true;
            }
        });

        message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Either an Enter key event or the Done action hides the cursor and keyboard;
                // consuming it keeps the default editor action from running.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    message.setCursorVisible(false);
                    Utils.hidekeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Slides the caption by the given deltas over 500 ms with a TranslateAnimation. A view
     * animation changes only where the caption is drawn, not its layout position, and the listener
     * does nothing.
     */
    private void moveEditText(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        TranslateAnimation anim = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        message.startAnimation(anim);
    }


    /**
     * For each remembered emoji id, finds the view under the given root and records its tag and
     * position as screen size divided by its on-screen left and top, appending to mImages.
     */
    private void getListOfImageView(View view) {

        Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
        int widthScreen = mDisplay.getWidth();
        int heightScreen = mDisplay.getHeight();

        for (int i = 0; i < imagesListId.size(); i++) {
            int[] locations = new int[2];
            ImageView iv = (ImageView) view.findViewById(imagesListId.get(i));
            // An emoji removed by a double tap is only hidden; it is not laid on the video.
            if (iv.getVisibility() != View.VISIBLE) {
                continue;
            }
            Image newImage = new Image();
            iv.getLocationOnScreen(locations);

            // The id is the index in imagesListId, so hidden emojis leave gaps: with three added
            // and the second hidden, the ids are "0" and "2".
            newImage.setId("" + i);
            newImage.setRessource_id(iv.getTag().toString());
            newImage.setPositionX("" + Utils.round((double) widthScreen / (double) locations[0]));
            newImage.setPositionY("" + Utils.round((double) heightScreen / (double) locations[1]));
            mImages.add(newImage);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player exists only after the surface has become available, hence the null check.
        // It may still be preparing, or already reset by the check button: only a playing one is
        // paused and stopped.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }
    }

    /**
     * The MediaPlayerControl methods pass straight through to the current player.
     */
    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        mediaPlayer.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Always reports 0 and no audio session, and the three capability methods below report
        // true whatever the player's state.
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * The parameter shadows the field but is the same player. Its video dimensions are known now,
     * so the view is sized before playback starts; playback runs once, with no looping set.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        setVideoSize();
        mediaPlayer.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the filter pager for the new orientation, replacing the adapter.
        getFilter(newConfig.orientation);
    }

    /**
     * Portrait loads the portrait filters; any other orientation loads the landscape filters. Only
     * the list for the current orientation is rebuilt.
     */
    private void getFilter(int orientation) {
        // The null added first becomes the no-filter page at index 0.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getListOfFiltersPortrait() != null) {
                filtersPORT = new ArrayList<>();
                filtersPORT.add(null);
                filtersPORT.addAll(getListOfFiltersPortrait());

                mPagerAdapter = new ScreenSlidePagerAdapter(getActivity().getSupportFragmentManager(), filtersPORT);
                pager.setAdapter(mPagerAdapter);
            }
        } else {
            if (getListOfFiltersLand() != null) {
                filtersLAND = new ArrayList<>();
                filtersLAND.add(null);
                filtersLAND.addAll(getListOfFiltersLand());

                mPagerAdapter = new ScreenSlidePagerAdapter(getActivity().getSupportFragmentManager(), filtersLAND);
                pager.setAdapter(mPagerAdapter);
            }
        }
    }

    /**
     * Lists the internal "FILTER" folder and keeps the paths of files whose names contain "PORT_"
     * anywhere. File.listFiles gives no guaranteed order, so page order follows whatever order the
     * file system returns.
     */
    private List<String> getListOfFiltersPortrait() {
        List<String> tmpList = new ArrayList<>();
        File folder = new File(Utils.getInternalDir(getActivity(), "FILTER"));
        File[] listOfFiles = folder.listFiles();
        for (int i = 0; i < listOfFiles.length; i++) {

            if (listOfFiles[i].isFile() && listOfFiles[i].getName().contains("PORT_")) {
                //Show name of only files
                Log.e("TAG", "" + listOfFiles[i].getName());
                tmpList.add(listOfFiles[i].getPath());
            }
        }
        return tmpList;
    }

    /**
     * Same scan as for portrait, keeping files whose names contain "LAND_".
     */
    private List<String> getListOfFiltersLand() {
        List<String> tmpList = new ArrayList<>();
        File folder = new File(Utils.getInternalDir(getActivity(), "FILTER"));
        File[] listOfFiles = folder.listFiles();
        for (int i = 0; i < listOfFiles.length; i++) {
            if (listOfFiles[i].isFile() && listOfFiles[i].getName().contains("LAND_")) {
                //Show name of only files
                Log.e("TAG", "" + listOfFiles[i].getName());
                tmpList.add(listOfFiles[i].getPath());
            }
        }
        return tmpList;
    }

    /**
     * Walks the view tree depth first. Each non-EditText view gets a listener that hides the
     * keyboard and cursor and returns false, so the view still handles the touch. A view's earlier
     * touch listener is replaced, and emojis added later are not covered.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    Utils.hidekeyboard(getActivity());
                    message.setCursorVisible(false);
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }


    /**
     * Fits the video to the screen while keeping its aspect ratio. Video 1920x1080 (1.78) on a
     * 1080x1920 screen (0.5625) is wider, so it fills the width at height 1080/1.78, about 607.
     * Video 480x960 (0.5) on the same screen is narrower, so it gets height 1920 and width
     * 0.5*1920 = 960.
     */
    private void setVideoSize() {
        float videoProportion = 0;
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();

        videoProportion = (float) videoWidth / (float) videoHeight;
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        float screenProportion = (float) screenWidth / (float) screenHeight;

        ViewGroup.LayoutParams lp = video_preview.getLayoutParams();
        if (videoProportion > screenProportion) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = (int) ((float) screenWidth / videoProportion);
        } else {
            lp.width = (int) (videoProportion * (float) screenHeight);
            lp.height = screenHeight;
        }
        video_preview.setLayoutParams(lp);
    }
}
