package com.velravik.player.window;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.compat.annotation.NullCheck;

import com.velravik.player.SPlayer;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.google.android.flexbox.FlexboxLayout;
import com.galvotra.fisheye.view.FourSplitFishView;

import lib.player.core.ScreenUtils;
import media.player.core.listener.GestureListener;
import lib.player.core.listener.OnConnectListener;
import lib.player.core.listener.OnDoubleClickListener;
import lib.player.core.listener.OnSingleClickListener;
import app.ui.view.ScreenCallback;
import app.ui.view.ScreenType;
import media.player.core.source.MultiChannelItem;
import video.player.view.ViewType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handle layout changing of several screens, size of screen changing, screen selecting.
 */
public class WindowController extends FrameLayout implements ScreenCallback {

  public FlexboxLayout flexboxLayout;
  public LayoutParams layoutParams;
  public List<TextureView> surfaceViews;
  public List<SurfaceView> glSurfaceViews;
  public List<SurfaceView> fishGlSurfaceViews;
  public List<View> screens;
  public MultiDividerCover multiDividerCover;
  public LayoutParams surfaceLayoutParams;
  public ScreenType displayMode;
  public OnSingleClickListener singleClickListener;
  public OnDoubleClickListener doubleClickListener;
  public OnConnectListener connectListener;
  @NullCheck
  public GestureListener screenTouchListener;
  public WindowUpdateListener windowUpdateListener;
  public int integrateIndex;
  public SPlayer.OnChangeSourceListener changeSourceListener;

  public float aspectRatio = 3f / 2f;
  public int borderWidth = 2;
  public int spacing;
  public int screenWidth = 720;
  public int screenHeight = 1080;
  //store splitCount per line
  public int splitCount = 1;
  public ViewType showMode = ViewType.NORMAL;
  public float widthRatio = 1.0f;
  public float heightRatio = 1.0f;

  private void setup() {
    createContainers();
    createLayout();
  }

  private void layoutAllScreens() {
    for (int i = 0; i < screens.size(); i++) {
      applyIntegrateLayout((ScreenBit) screens.get(i));
    }
  }

  private void createContainers() {
    screens = new ArrayList<>();
    surfaceViews = new ArrayList<>();
    glSurfaceViews = new ArrayList<>();
    fishGlSurfaceViews = new ArrayList<>();
    // Four null slots so that set(index, view) in getGlSurfaceView and addGlSurfaceView works for
    // wrapped indexes 0 to 3; set on a slot past the list size throws IndexOutOfBoundsException.
    fishGlSurfaceViews.add(null);
    fishGlSurfaceViews.add(null);
    fishGlSurfaceViews.add(null);
    fishGlSurfaceViews.add(null);
  }

  private void createLayout() {
    // Sizes are computed before the layout params, which are derived from them.
    updateSize();
    spacing = 0;
    flexboxLayout = new FlexboxLayout(getContext());
    flexboxLayout.setFlexDirection(0);
    flexboxLayout.setAlignContent(2);
    flexboxLayout.setFlexWrap(1);
    updateLayoutParams();
    addView(flexboxLayout);
  }

  public boolean integrate;

  /**
   * Instance a {@code WindowController} with provided context, default aspect ratio is 3:2.
   *
   * @param context Context of {@code WindowController}.
   */
  public WindowController(Context context) {
    super(context);
    setup();
  }

  /**
   * Instance a {@code WindowController} with provided context and attributes.
   *
   * @param context Context of {@code WindowController}.
   * @param attrs Attribute set.
   */
  public WindowController(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup();
  }

  /**
   * Instance a {@code WindowController} with provided context, attributes and default style.
   *
   * @param context Context of {@code WindowController}.
   * @param attrs Attribute set.
   * @param defStyle Default style.
   */
  public WindowController(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setup();
  }

  /**
   * Instance a {@code WindowController} with provided context and aspect ratio.
   *
   * @param context Context of {@code WindowController}.
   * @param aspectRatio Aspect ratio of WindowController.
   */
  public WindowController(Context context, float aspectRatio, float widthRatio, float heightRatio) {
    super(context);
    this.aspectRatio = aspectRatio;
    // The ratios are stored before setup so the first updateSize uses them.
    setScreenRatio(widthRatio, heightRatio);
    setup();
  }

  /**
   * Callback method after a screen was selected.
   */
  @Override
  public void onScreenSelected(int screenIndex) {
    setIntegrate(true);
    integrateIndex = screenIndex;
    LogUtil.d("Index", "selectedIndex: " + screenIndex);
    // These modes relayout the cells and then mark only the chosen cell as selected.
    if (displayMode == ScreenType.One || displayMode == ScreenType.Four || displayMode == ScreenType.LocalRecord) {
      LogUtil.d("Index", "screenIndex: " + screenIndex);
      layoutAllScreens();
      selectScreen(screens.get(screenIndex), false);
    } else if (displayMode == ScreenType.Channel || displayMode == ScreenType.MultiChannel) {
      if (multiDividerCover != null) {
        multiDividerCover.setIntegrate(integrate);
      }
      if (changeSourceListener != null) {
        changeSourceListener.onChangeSource(integrate);
      }
    }
  }

  private void setIntegrate(boolean integrated) {
    // One mode is always integrated, whatever is passed in.
    integrate = displayMode == ScreenType.One || integrated;
  }


  /**
   * Callback method to reset the integrated layout of windows.
   */
  @Override
  public void onLayoutReset() {
    // This local shadows the field; the branches below read this.integrate, which stays true only
    // in One mode.
    boolean integrate = false;
    setIntegrate(integrate);
    // Four mode restores every cell's size and margins and selects the previously integrated cell.
    if (displayMode == ScreenType.Four) {
      updateMargins();
      selectScreen(screens.get(integrateIndex), true);
    } else if (displayMode == ScreenType.Channel || displayMode == ScreenType.MultiChannel) {
      if (multiDividerCover != null) {
        updateMargins();
        multiDividerCover.setIntegrate(this.integrate);
      }
      if (changeSourceListener != null) {
        changeSourceListener.onChangeSource(this.integrate);
      }
    } 
  }
  
  public void doNothing() {
    
  }

  /**
   * Set callback listening event of window was updated.
   */
  public void setOnWindowUpdateListener(WindowUpdateListener windowUpdateListener) {
    this.windowUpdateListener = windowUpdateListener;
  }

  /**
   * Callback method after window was updated.
   */
  public interface WindowUpdateListener {

    /**
     * Method will be fired after window was updated.
     */
    void onWindowUpdate();
  }

  /**
   * Add a listener invoked when window updated.
   *
   * @param layoutListener Listener to add.
   */
  public void addOnWindowLayoutListener(ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
    flexboxLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
  }

  public boolean isIntegrate() {
    return this.integrate;
  }

  public void releaseScreen(int screenIndex) {
    // Split modes release the wrapped cell; channel modes release the cover, if there is one.
    if (displayMode == ScreenType.Four || displayMode == ScreenType.One) {
      screenIndex = toScreenIndex(screenIndex);
      ScreenBit screenBit = (ScreenBit) screens.get(screenIndex);
      screenBit.release();
    } else if (displayMode == ScreenType.Channel || displayMode == ScreenType.MultiChannel) {
      if (multiDividerCover != null) {
        multiDividerCover.release();
      }
    }
  }

  public void refresh() {
    updateSize();
    updateLayoutParams();
    updateDisplay();
  }

  public void updateDisplay() {
    // Integrated layout is applied again with the new size; otherwise the split layout is
    // restored.
    if (integrate) {
      layoutAllScreens();
      if (displayMode == ScreenType.Channel || displayMode == ScreenType.MultiChannel) {
        if (multiDividerCover != null) {
          multiDividerCover.setIntegrate(integrate);
        }
      }
    } else {
      onLayoutReset();
    }
  }

  public void updateSize() {
    float tempRatio = widthRatio;
    float displayHeight = (float) ScreenUtils.getScreenHeight(getContext());
    float displayWidth = (float) ScreenUtils.getScreenWidth(getContext());
    // In landscape the width comes from the real screen width; the height is always the screen
    // height times heightRatio.
    if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      displayWidth = (float) ScreenUtils.getRealScreenWidth(getContext());
      checkScreenAspectRatio:
      {
        float ratio = displayWidth / displayHeight;
        if (ratio > 16f / 9f) {
          if (showMode == ViewType.NORMAL) {
            break checkScreenAspectRatio;
          }
          if (!isIntegrate()) {
            break checkScreenAspectRatio;
          }
        }
        tempRatio = widthRatio;
      }
    } else {
      tempRatio = widthRatio;
    }
      // Example: a width of 1080 with widthRatio 1.0 gives 1080; a height of 2000 with heightRatio
      // 0.5 gives 1000.
      this.screenWidth = (int) (displayWidth * tempRatio);
      this.screenHeight = (int) (ScreenUtils.getScreenHeight(getContext()) * heightRatio);
    String widthMessage = "mMeasureScreenWidth = " + this.screenWidth;
    String heightMessage = "mMeasureScreenHeight = " + this.screenHeight;
  }

  /**
   * Refresh window layout when switch screen orientation, which will fire
   * {@code WindowController.onConfigurationChanged} and update layout related params.
   *
   * @param newConfig The new device configuration.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The static flag is cleared only for the relayout and set again afterwards; if refresh throws
    // it stays false.
    SPlayer.sChannelChangeEnabled = false;
    refresh();
    SPlayer.sChannelChangeEnabled = true;
  }

  /**
   * Add listener about changing source.
   *
   * @param changeSourceListener OnChangeSourceListener.
   */
  public void setOnChangeSourceListener(SPlayer.OnChangeSourceListener changeSourceListener) {
    this.changeSourceListener = changeSourceListener;
  }

  /**
   * Add listener about single-click event on screen,
   * which will also be set to every existing bit view of windowController.
   *
   * @param singleClickListener SingleClickListener.
   */
  public void setOnSingleClickListener(OnSingleClickListener singleClickListener) {
    this.singleClickListener = singleClickListener;
    // The listener is stored for cells created later and also applied to the existing ones.
    for (int i = 0; i < screens.size(); i++) {
      ((ScreenBit) screens.get(i)).setOnSingleClickListener(singleClickListener);
    }
  }

  /**
   * Add listener about double-click event on screen,
   * which will also be set to every existing bit view of windowController.
   *
   * @param doubleClickListener DoubleClickListener.
   */
  public void setOnDoubleClickListener(OnDoubleClickListener doubleClickListener) {
    this.doubleClickListener = doubleClickListener;
    for (int i = 0; i < screens.size(); i++) {
      ((ScreenBit) screens.get(i)).setOnDoubleClickListener(this.doubleClickListener);
    }
  }

  /**
   * Add listener about touch event on screen,
   * which will also be set to every existing bit view of windowController.
   *
   * @param screenTouchListener ScreenTouchListener.
   */
  public void setOnScreenTouchListener(GestureListener screenTouchListener) {
    this.screenTouchListener = screenTouchListener;
    for (int i = 0; i < screens.size(); i++) {
      ((ScreenBit) screens.get(i)).setOnScreenTouchListener(this.screenTouchListener);
    }
  }

  public void setOnConnectListener(OnConnectListener listener) {
    this.connectListener = listener;
  }

  /**
   * Set color of selected frame.
   *
   * @param color Color to be set.
   */
  public void setSelectedBorderColor(int color) {
    for (ScreenBit bit : (List<ScreenBit>) (List) screens) {
      bit.setSelectedBorderColor(color);
    }
    if (multiDividerCover != null) {
      multiDividerCover.setSelectedBorderColor(color);
    }
  }

  /**
   * Set width of selected frame.
   *
   * @param width Width to be set.
   */
  public void setSelectedBorderWidth(int width) {
    this.borderWidth = width;
    // Existing texture margins take the new width only when updateMargins runs; new surfaces use
    // it at creation.
    if (multiDividerCover != null) {
      multiDividerCover.setSelectedBorderWidth(width);
    }
  }

  /**
   * Set aspectRatio of WindowController's windows.
   *
   * @param aspectRatio AspectRatio to set.
   */
  public void setAspectRatio(float aspectRatio) {
    this.aspectRatio = aspectRatio;
  }

  /**
   * Set display mode and create its screens.
   *
   * @param displayMode Display mode defined in {@code enum ScreenType}.
   */
  public void setDisplayMode(ScreenType displayMode) {
    this.displayMode = displayMode;
    flexboxLayout.removeAllViews();
    screens.clear();
    surfaceViews.clear();
    glSurfaceViews.clear();
    Collections.fill(fishGlSurfaceViews, null);
    // splitCount must be updated before the screens are created, since layoutScreen divides by it.
    updateSplitCount();
    if (this.displayMode == ScreenType.Four || this.displayMode == ScreenType.One) {
      // Four and One get one cell per screen; every other mode gets a single cell.
      addScreens(displayMode.getScreenNum());
    } else {
      addScreens(1);
    }
  }

  private void updateSplitCount() {
    if (this.displayMode == ScreenType.Four) {
      splitCount = 2;
    } else if (this.displayMode == ScreenType.One || this.displayMode == ScreenType.LocalRecord) {
      splitCount = 1;
      setIntegrate(true);
    } else if (this.displayMode == ScreenType.Channel || this.displayMode == ScreenType.MultiChannel) {
      splitCount = 1;
    }
  }

  private void updateMargins() {
    for (int i = 0; i < screens.size(); i++) {
      ScreenBit screenBitCover = (ScreenBit) screens.get(i);
      layoutScreen(screenBitCover);
      // Relies on surfaceViews holding one texture per cell in the same order as screens, as
      // addScreens creates them.
      TextureView innerSurfaceView = surfaceViews.get(i);
      FrameLayout.LayoutParams surfaceParams = (FrameLayout.LayoutParams) innerSurfaceView.getLayoutParams();
      surfaceParams.setMargins(borderWidth, borderWidth, borderWidth, borderWidth);
    }
  }

  private void updateLayoutParams() {
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // Landscape uses the computed height; portrait derives it from the aspect ratio, e.g. 720 /
      // (3 / 2) = 480.
      layoutParams = new LayoutParams(screenWidth, screenHeight);
    } else {
      layoutParams = new LayoutParams(screenWidth, (int) (screenWidth / aspectRatio));
    }
    flexboxLayout.setLayoutParams(layoutParams);
    // The update listener fires only once a divider cover exists.
    if (multiDividerCover != null && windowUpdateListener != null) {
      windowUpdateListener.onWindowUpdate();
    }
  }



  /**
   * Calculate and return the index of screenBit.
   *
   * @param screenIndex Source screenIndex.
   * @return The final screenIndex which will be applied.
   */
  public int toScreenIndex(int screenIndex) {
    // Wraps a source index onto a cell, e.g. index 5 in Four mode gives 1. displayMode must be set
    // first, and a negative index stays negative.
    return screenIndex % displayMode.getScreenNum();
  }

  @NullCheck
  private FrameLayout createScreen(int screenIndex) {
    ScreenBit screenBit = new ScreenBit(getContext());
    layoutScreen(screenBit);
    screenBit.setScreenBitIndex(screenIndex);
    screenBit.setOnSingleClickListener(singleClickListener);
    screenBit.setOnDoubleClickListener(doubleClickListener);
    screenBit.setOnScreenTouchListener(screenTouchListener);
    flexboxLayout.addView(screenBit);
    screens.add(screenBit);
    return screenBit;
  }


  /**
   * Automatically set size of layout params by window size, split count and aspect ratio.
   *
   * @param screenBit Source view.
   */
  @NullCheck
  private void layoutScreen(ScreenBit screenBit) {
    // Example: spacing 0, splitCount 2, screenWidth 720 gives cells 360 wide and, in portrait, 360
    // / 1.5 = 240 high. splitCount must not be zero.
    int spacingSum = spacing * (this.splitCount + 1);
    FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) screenBit.getLayoutParams();
    int screenWidth = (this.screenWidth - spacingSum) / this.splitCount;
    int screenHeight;
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      screenHeight = (this.screenHeight - spacingSum) / this.splitCount;
    } else {
      screenHeight = (int) (screenWidth / aspectRatio);
    }
    // Undoes the GONE set by applyIntegrateLayout when the layout is reset.
    screenBit.setVisibility(View.VISIBLE);
    // A cell not yet added to the flexbox has no params; otherwise the existing params are changed
    // in place.
    if(layoutParams == null){
      FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(screenWidth, screenHeight);

      screenBit.setLayoutParams(lp);
} else {
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
    }
  }

  private void applyIntegrateLayout(ScreenBit screenBit) {
    FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) screenBit.getLayoutParams();
      // When integrated, the chosen cell takes the whole window and every other cell is hidden;
      // when not integrated nothing changes here.
      if (isIntegrate() && screenBit.getScreenBitIndex() == integrateIndex) {
          lp.width = screenWidth;
          lp.height = screenHeight;
          if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // Portrait height follows the width, e.g. 720 / 1.5 = 480.
            lp.height = (int) (screenWidth / aspectRatio);
          }
      } else if(isIntegrate()){
          screenBit.setVisibility(View.GONE);
      }
}

    /**
   * Add screen with addSurface method.
   */
  private void addScreens(int size) {
    for (int i = 0; i < size; i++) {
      ViewGroup screenBitCover = createScreen(i);
      addSurface(i, screenBitCover);
    }
  }

  private void addSurface(int index, ViewGroup screenBitCover) {
    TextureView textureView = new TextureView(getContext());
    // One params object is shared by the texture and GL views here and by GL and fish views added
    // later, so changing its margins affects all of them.
    surfaceLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    surfaceLayoutParams.setMargins(borderWidth, borderWidth, borderWidth, borderWidth);
    textureView.setLayoutParams(surfaceLayoutParams);

    VelravikGlSurfaceView glSurfaceView = new VelravikGlSurfaceView(getContext());
    glSurfaceView.setLayoutParams(surfaceLayoutParams);
    glSurfaceView.setShowMode(ViewType.NORMAL);

    // Only the TextureView is attached to the cell; the GL view is kept in glSurfaceViews without
    // being added.
    screenBitCover.addView(textureView);
    surfaceViews.add(textureView);
    glSurfaceViews.add(glSurfaceView);
  }

  /**
   * Get TextureViews contained by this {@link WindowController}.
   *
   * @return TextureViews which will be used to display video.
   */
  public List<TextureView> getSurfaceViewContainer() {
    return Collections.unmodifiableList(surfaceViews);
  }

  /**
   * Get SurfaceViews contained by this {@link WindowController}.
   *
   * @return GlSurfaceViews which will be used to display video.
   */
  public List<SurfaceView> getGlSurfaceViewsContainer() {
    return Collections.unmodifiableList(glSurfaceViews);
  }

  public List<SurfaceView> getFishGlSurfaceViewsContainer() {
    return Collections.unmodifiableList(fishGlSurfaceViews);
  }

  public List<View> getScreensContainer() {
    return Collections.unmodifiableList(screens);
  }

  public View getWindowView() {
    return flexboxLayout;
  }

  public VelravikGlSurfaceView getGlSurfaceView(int screenIndex, ViewType showMode) {
    screenIndex = toScreenIndex(screenIndex);
    ViewGroup screenAt = (ViewGroup) screens.get(screenIndex);
    for (int i = 0; i < screenAt.getChildCount(); i++) {
      if (screenAt.getChildAt(i) instanceof VelravikGlSurfaceView) {
        // The assignment in the condition stores each GL child's show mode in this.showMode, which
        // updateSize reads, even when that child does not match.
        if ((this.showMode = ((VelravikGlSurfaceView) screenAt.getChildAt(i)).getShowMode()) == showMode) {
          return (VelravikGlSurfaceView) screenAt.getChildAt(i);
        }
      }
    }
    VelravikGlSurfaceView velravikGlSurfaceView = new VelravikGlSurfaceView(getContext());
    velravikGlSurfaceView.setShowMode(showMode);
    velravikGlSurfaceView.setLayoutParams(surfaceLayoutParams);
    screenAt.addView(velravikGlSurfaceView);
    // Records the new view in the slot of its wrapped index, replacing whatever view the slot
    // held.
    this.fishGlSurfaceViews.set(screenIndex, velravikGlSurfaceView);
    return velravikGlSurfaceView;
  }

  public VelravikGlSurfaceView addGlSurfaceView(int index, VelravikGlSurfaceView glSurfaceView) {
    index = toScreenIndex(index);
    ViewGroup screenAt = (ViewGroup) screens.get(index);
    glSurfaceView.setLayoutParams(surfaceLayoutParams);
    screenAt.addView(glSurfaceView);
    this.fishGlSurfaceViews.set(index, glSurfaceView);
    return glSurfaceView;
  }

  public FourSplitFishView getFishSurfaceView(int screenIndex, ViewType showMode) {
    screenIndex = toScreenIndex(screenIndex);
    ViewGroup screenAt = (ViewGroup) screens.get(screenIndex);
    this.showMode = showMode;
    for (int i = 0; i < screenAt.getChildCount(); i++) {
      if (screenAt.getChildAt(i) instanceof FourSplitFishView) {
        // Any existing fish view is reused, whatever showMode was asked for.
        return (FourSplitFishView) screenAt.getChildAt(i);
      }
    }
    FourSplitFishView fourSplitFishView = new FourSplitFishView(getContext());
    fourSplitFishView.setLayoutParams(surfaceLayoutParams);
    screenAt.addView(fourSplitFishView);
    // init runs only after the view is attached to its cell.
    fourSplitFishView.init();
    return fourSplitFishView;
  }

  public void removeGlViews(int screenIndex) {
    screenIndex = toScreenIndex(screenIndex);
    ViewGroup screenAt = (ViewGroup) screens.get(screenIndex);
    // Iterate backwards so that removing a child does not skip the next one.
    for (int i = screenAt.getChildCount() - 1; i >= 0; i--) {
      if (screenAt.getChildAt(i) instanceof VelravikGlSurfaceView) {
        screenAt.removeViewAt(i);
      } else if (screenAt.getChildAt(i) instanceof FourSplitFishView) {
        screenAt.removeViewAt(i);
      }
    }
  }


  /**
   * Set selected state of every screenBit, only the given view is selected.
   *
   * @param view Screen to be selected.
   * @param sort Passed to every screenBit together with its selected state.
   */
  public void selectScreen(View view, boolean sort) {
    for (View cell : screens) {
      // Cells are compared by identity, so only the exact view passed in is selected.
      if (cell == view) {
        ((ScreenBit) cell).select(true, sort);
      } else {
        ((ScreenBit) cell).select(false, sort);
      }
    }
  }

  /**
   * Set multiDividerCover, which will cover over the screens,
   * but can still display the border when it is integrated.
   *
   * @param sources Parameter to calculate the behavior of multiDividerCover.
   */
  public void setCoverSources(List<MultiChannelItem> sources) {
    if(multiDividerCover == null) {
      // The cover is created once and added after the flexbox, so it draws over the cells.
      multiDividerCover = new MultiDividerCover(getContext());
      addView(multiDividerCover);
    }
    // The cover shares the current params object; refresh replaces that object, and the cover
    // keeps the old one until this method runs again.
    multiDividerCover.setLayoutParams(layoutParams);
    // Needs at least one cell, so setDisplayMode must be called first.
    multiDividerCover.setScreenBit((ScreenBit) screens.get(0));
    multiDividerCover.setSources(sources);
    multiDividerCover.setOnScreenTouchListener(screenTouchListener);
    multiDividerCover.setOnSingleClickListener(singleClickListener);
    multiDividerCover.setOnDoubleClickListener(doubleClickListener);
  }

  public MultiDividerCover getMultiDividerCover() {
    return multiDividerCover;
  }

  /**
   * Set ratio of PlayerView width to screen width, and PlayerView height to screen height.
   *
   * @param widthRatio Ratio of PlayerView width to screen width.
   * @param heightRatio Ratio of PlayerView height to screen height.
   */
  public void setScreenRatio(float widthRatio, float heightRatio) {
    this.widthRatio = widthRatio;
    this.heightRatio = heightRatio;
  }

  /**
   * Return the index of the integrated screen.
   *
   * @return index.
   */
  public int getIntegrateIndex() {
    return integrateIndex;
  }

  /**
   * Retrieve PlayerView height.
   *
   * @return PlayerView height.
   */
  public float getWindowHeight() {
    return layoutParams.height;
  }

  /**
   * Retrieve PlayerView width.
   *
   * @return PlayerView width.
   */
  public float getWindowWidth() {
    return layoutParams.width;
  }

  /**
   * Retrieve screen height.
   *
   * @return Screen height.
   */
  public float getScreenHeight() {
    return screenHeight;
  }

  /**
   * Retrieve screen width.
   *
   * @return Screen width.
   */
  public float getScreenWidth() {
    return screenWidth;
  }

  public void loadSource(int screenIndex, String url, boolean play) {
    loadSourceDetailed(screenIndex, url, play, true);
  }

  public void loadSourceDetailed(int screenIndex, String url, boolean play, boolean showTitle) {
    // In split modes the wrapped cell plays or stops; in channel modes the cover does, and nothing
    // happens without a cover.
    if (displayMode == ScreenType.Four || displayMode == ScreenType.One) {
      screenIndex = toScreenIndex(screenIndex);
      LogUtil.d("onLoad", "screenBitIndex: " + screenIndex);
      if (showTitle) {
        ((ScreenBit) screens.get(screenIndex)).showTitle(url);
      } else {
        ((ScreenBit) screens.get(screenIndex)).hideTitle();
      }
      if (play) {
        ((ScreenBit) screens.get(screenIndex)).play();
      } else {
        ((ScreenBit) screens.get(screenIndex)).stopPlay();
      }
    } else if (displayMode == ScreenType.Channel || displayMode == ScreenType.MultiChannel) {
      if (multiDividerCover != null) {
        if (showTitle) {
          multiDividerCover.showTitle(url);
        } else {
          multiDividerCover.hideTitle();
        }
        if (play) {
          multiDividerCover.play();
        } else {
          multiDividerCover.stopPlay();
        }
      }
    }
  }

  public void showScreen(int screenIndex) {
    // The cell is chosen by the wrapped index, but show gets the original index.
    int bitIndex = toScreenIndex(screenIndex);
    ((ScreenBit) screens.get(bitIndex)).show(screenIndex, connectListener);
  }

  public void hideScreen(int screenIndex) {
    screenIndex = toScreenIndex(screenIndex);
    ScreenBit screenBit = (ScreenBit) screens.get(screenIndex);
    screenBit.hide();
  }

  public void startScreen(int screenIndex) {
    screenIndex = toScreenIndex(screenIndex);
    ScreenBit screenBit = (ScreenBit) screens.get(screenIndex);
    screenBit.start();
  }
}
