/*
 * Declares a RelativeLayout subclass whose public API copies TextView and EditText calls under
 * plain names, names ending in Edit and names ending in Icon, alongside protected fields for an
 * EditText and an ImageView. Every constructor passes its arguments to the RelativeLayout
 * constructor and then throws RuntimeException. Every method, static ones included, has a throw of
 * RuntimeException as its only statement, so no call returns a value or changes state. No method
 * reads or writes mEdit or mIcon, and the order of calls makes no difference to the outcome.
 */
package com.selnolix.android.kkui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.MovementMethod;
import android.text.method.TransformationMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Subclasses meet the same throw: any subclass constructor must chain to one of the three
 * constructors below, and each of those throws as soon as super returns.
 */
public class KKEditText extends RelativeLayout{
    /**
     * The position constants are distinct ints, 1 and 2; no shown code reads them.
     */
    public static final int ICON_POSITION_RIGHT_AND_INSIDE = 1;//imageView在右边里面
    public static final int ICON_POSITION_RIGHT_AND_OUTSIDE = 2;//imageView在右边外面
    /**
     * No shown statement assigns this field, so by Java's defaults it holds null; subclasses can
     * reach it through protected access.
     */
    protected EditText mEdit;
    /**
     * Like mEdit, this is never assigned in the shown code and so stays null.
     */
    protected ImageView mIcon;
    /**
     * Runs RelativeLayout(Context) and then throws, so the new-expression never completes and the
     * caller gets no reference.
     */
    public KKEditText(Context context) {
        super(context);
        throw new RuntimeException("stub");
    }

    /**
     * Layout inflation uses this (Context, AttributeSet) form; it throws after the superclass has
     * read attrs.
     */
    public KKEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        throw new RuntimeException("stub");
    }

    /**
     * The third argument goes to RelativeLayout unchanged as its default style attribute before
     * the throw.
     */
    public KKEditText(Context context,AttributeSet attrs,int i){
        super(context,attrs,i);
        throw new RuntimeException("stub");
    }

    /**
     * Protected accessors throw instead of returning mEdit or mIcon; a subclass override could
     * return them, but only on an object that no constructor here lets finish.
     */
    protected EditText getEditText() {
        throw new RuntimeException("stub");
    }

    protected ImageView getImageView() {
        throw new RuntimeException("stub");
    }

    /**
     * None of the constructors call init, since each throws directly after super.
     */
    protected void init(Context context) {
        throw new RuntimeException("stub");
    }

    /**
     * Static, so it can be called without an instance, but it throws for every argument, null
     * included, and never returns default_value.
     */
    public static int getTextColor(Context context, TypedArray attrs, int default_value) {
        throw new RuntimeException("stub");
    }

    /**
     * Also static, and it throws for any context or attrs, so no ColorStateList is built.
     */
    public static ColorStateList getTextColors(Context context, TypedArray attrs) {
        throw new RuntimeException("stub");
    }

    /**
     * Declared final, so subclasses cannot replace this throwing body; the same holds for every
     * final method below.
     */
    public final MovementMethod getMovementMethod() {
        throw new RuntimeException("stub");
    }

    public final ColorStateList getLinkTextColors() {
        throw new RuntimeException("stub");
    }

    public final int getCurrentHintTextColor() {
        throw new RuntimeException("stub");
    }

    public final ColorStateList getHintTextColors() {
        throw new RuntimeException("stub");
    }

    /**
     * No setText overload stores text, so getText, getEditableText and length have nothing to
     * report.
     */
    public final void setText(CharSequence text) {
        throw new RuntimeException("stub");
    }

    public void setText(CharSequence text, TextView.BufferType type) {
        throw new RuntimeException("stub");
    }

    /**
     * start and len are not checked against the array before the throw, so out-of-range values
     * fail exactly as valid ones do.
     */
    public final void setText(char[] text, int start, int len) {
        throw new RuntimeException("stub");
    }

    /**
     * Both setTextKeepState forms throw for any text or BufferType, the same as setText.
     */
    public final void setTextKeepState(CharSequence text) {
        throw new RuntimeException("stub");
    }

    public final void setTextKeepState(CharSequence text, TextView.BufferType type) {
        throw new RuntimeException("stub");
    }

    /**
     * View.getWidth and getHeight are final, so these methods cannot take those names; both throw.
     */
    public final int getWidthEdit() {
        throw new RuntimeException("stub");
    }

    public final int getHeightEdit() {
        throw new RuntimeException("stub");
    }

    /**
     * A resource id, even an invalid one, throws RuntimeException here rather than a resource
     * lookup error.
     */
    public void setBackgroundResourceEdit(int resid) {
        throw new RuntimeException("stub");
    }

    /**
     * The four edges are not validated, so negative values throw like any others;
     * getPaddingLeftEdit and its siblings further down have nothing stored to return.
     */
    public void setPaddingEdit(int left, int top, int right, int bottom) {
        throw new RuntimeException("stub");
    }

    public void setPaddingRelativeEdit(int start, int top, int end, int bottom) {
        throw new RuntimeException("stub");
    }

    /**
     * The no-argument and boolean forms both throw, so isSingleLine has no state to read.
     */
    public void setSingleLine() {
        throw new RuntimeException("stub");
    }

    public void setSingleLine(boolean singleLine) {
        throw new RuntimeException("stub");
    }

    public void setAllCaps(boolean allcaps) {
        throw new RuntimeException("stub");
    }

    /**
     * setEms, setMaxEms and setMinEms throw for any count, zero and negative included.
     */
    public void setEms(int ems) {
        throw new RuntimeException("stub");
    }

    public void setLines(int lines) {
        throw new RuntimeException("stub");
    }

    /**
     * A pixel height of any sign throws, and getHeightEdit and getHeightEditText report nothing.
     */
    public void setHeightEdit(int pixels) {
        throw new RuntimeException("stub");
    }

    public void setMinLines(int minLines) {
        throw new RuntimeException("stub");
    }

    /**
     * The max and min height and width setters throw before any limit is compared, so a minimum
     * larger than a maximum is never detected.
     */
    public void setMaxHeight(int maxPixels) {
        throw new RuntimeException("stub");
    }

    public void setMinHeight(int minPixels) {
        throw new RuntimeException("stub");
    }

    /**
     * setMexLines throws for any maxLines, zero and negative included; getMaxLines has nothing
     * stored to return.
     */
    public void setMexLines(int maxLines) {
        throw new RuntimeException("stub");
    }

    /**
     * No InputFilter is built here, because the call throws before maxLength is used, and
     * getFilters throws as well.
     */
    public void setMaxLength(int maxLength) {
        throw new RuntimeException("stub");
    }

    public void setWidth(int pixels) {
        throw new RuntimeException("stub");
    }

    public void setMaxWidth(int maxPixels) {
        throw new RuntimeException("stub");
    }

    public void setMinWidth(int minPixels) {
        throw new RuntimeException("stub");
    }

    /**
     * Throws whether create is true or false, so no Bundle is made even when one is asked for.
     */
    public Bundle getInputExtras(boolean create) {
        throw new RuntimeException("stub");
    }

    /**
     * add and mult are not kept, so getLineSpacingExtra and getLineSpacingMultiplier cannot echo
     * them.
     */
    public void setLineSpacing(float add, float mult) {
        throw new RuntimeException("stub");
    }

    public int getLineHeight() {
        throw new RuntimeException("stub");
    }

    /**
     * The clickable flag is not stored, so the getter and the setter are independent throws.
     */
    public boolean isClickableEdit() {
        throw new RuntimeException("stub");
    }

    public void setClickableEdit(boolean clickable) {
        throw new RuntimeException("stub");
    }

    /**
     * Any colour int throws, fully transparent ones included.
     */
    public void setBackgroundColorEdit(int color) {
        throw new RuntimeException("stub");
    }

    /**
     * getSelectionStart, getSelectionEnd and hasSelection all throw, so callers cannot test
     * through this class for an empty selection, where start equals end.
     */
    public int getSelectionStart() {
        throw new RuntimeException("stub");
    }

    /**
     * No text is selected, and the selection getters still throw afterwards.
     */
    public void selectAll() {
        throw new RuntimeException("stub");
    }

    public int getSelectionEnd() {
        throw new RuntimeException("stub");
    }

    public boolean hasSelection() {
        throw new RuntimeException("stub");
    }

    /**
     * getText and getEditableText both declare Editable, but neither returns one, not even an
     * empty one.
     */
    public Editable getText() {
        throw new RuntimeException("stub");
    }

    public Editable getEditableText() {
        throw new RuntimeException("stub");
    }

    /**
     * The extended padding and drawable padding getters throw rather than returning zero.
     */
    public int getExtendedPaddingBottom() {
        throw new RuntimeException("stub");
    }

    public int getExtendedPaddingTop() {
        throw new RuntimeException("stub");
    }

    public int getDrawablePadding() {
        throw new RuntimeException("stub");
    }

    /**
     * Throws even when the field would hold no lines, so a count of zero is never reported.
     */
    public int getLineCount() {
        throw new RuntimeException("stub");
    }

    /**
     * bounds is never written, so the caller's Rect keeps its previous values, since the throw
     * comes first.
     */
    public int getLineBounds(int line, Rect bounds) {
        throw new RuntimeException("stub");
    }

    /**
     * The coordinates are not mapped; points outside the view throw the same as points inside it.
     */
    public int getOffsetForPosition(float x, float y) {
        throw new RuntimeException("stub");
    }

    /**
     * No hint is stored, so getHint has nothing to return after either setHint form.
     */
    public CharSequence getHint() {
        throw new RuntimeException("stub");
    }

    public final void setHint(CharSequence hint) {
        throw new RuntimeException("stub");
    }

    /**
     * The resource id is not resolved, so an invalid id throws the same RuntimeException as a
     * valid one.
     */
    public final void setHint(int resid) {
        throw new RuntimeException("stub");
    }

    /**
     * getTextSize and getTextScaleX throw instead of reporting a default size or scale.
     */
    public float getTextSize() {
        throw new RuntimeException("stub");
    }

    public float getTextScaleX() {
        throw new RuntimeException("stub");
    }

    public void setTextScaleX(float size) {
        throw new RuntimeException("stub");
    }

    /**
     * A null Typeface throws like any other; getTypeface returns nothing.
     */
    public void setTypeface(Typeface tf) {
        throw new RuntimeException("stub");
    }

    public Typeface getTypeface() {
        throw new RuntimeException("stub");
    }

    /**
     * The key listener getter and setter throw, so no listener is attached or read.
     */
    public final KeyListener getKeyListener() {
        throw new RuntimeException("stub");
    }

    public void setKeyListener(KeyListener input) {
        throw new RuntimeException("stub");
    }

    public final TransformationMethod getTransformationMethod() {
        throw new RuntimeException("stub");
    }

    /**
     * Both setError forms throw, so getError never reports the text passed in.
     */
    public CharSequence getError() {
        throw new RuntimeException("stub");
    }

    public void setError(CharSequence error) {
        throw new RuntimeException("stub");
    }

    /**
     * icon may be null or not; both cases throw before any drawable is used.
     */
    public void setError(CharSequence error, Drawable icon) {
        throw new RuntimeException("stub");
    }

    /**
     * Yields no boolean at all: a focus request through this method ends in the exception, not in
     * false.
     */
    public boolean requestFocusEdit() {
       throw new RuntimeException("stub");
    }

    /**
     * The focusable and focused queries throw, so callers cannot branch on the child's focus
     * state.
     */
    public boolean isFocusableEdit() {
        throw new RuntimeException("stub");
    }

    public void setFocusableEdit(boolean focus) {
        throw new RuntimeException("stub");
    }

    public boolean isFocusedEdit() {
        throw new RuntimeException("stub");
    }

    public boolean hasFocusEdit() {
        throw new RuntimeException("stub");
    }

    /**
     * No child id is exposed, because this throws instead of returning an id.
     */
    public int getIdEdit() {
        throw new RuntimeException("stub");
    }

    /**
     * l is not stored, so getOnFocusChangeListenerEdit cannot return it and no focus event reaches
     * it.
     */
    public void setOnFocusChangeListenerEdit(OnFocusChangeListener l) {
        throw new RuntimeException("stub");
    }

    public OnFocusChangeListener getOnFocusChangeListenerEdit() {
        throw new RuntimeException("stub");
    }

    /**
     * The action mode callback is neither stored nor returned.
     */
    public ActionMode.Callback getCustomSelectionActionModeCallback() {
        throw new RuntimeException("stub");
    }

    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        throw new RuntimeException("stub");
    }

    /**
     * These min and max getters throw rather than returning the framework's unset values.
     */
    public int getMinLines() {
        throw new RuntimeException("stub");
    }

    public int getMaxLines() {
        throw new RuntimeException("stub");
    }

    public int getMinWidth() {
        throw new RuntimeException("stub");
    }

    public int getMaxWidth() {
        throw new RuntimeException("stub");
    }

    public int getMaxHeight() {
        throw new RuntimeException("stub");
    }

    public int getMinHeight() {
        throw new RuntimeException("stub");
    }

    /**
     * start and stop are not checked against each other or against length(), so reversed or
     * negative pairs throw the same as valid ones.
     */
    public void setSelection(int start, int stop) {
        throw new RuntimeException("stub");
    }

    /**
     * The single-index form throws for any index, including one past the end.
     */
    public void setSelection(int index) {
        throw new RuntimeException("stub");
    }

    /**
     * getIncludeFontPadding further down throws too, so the flag can't be read back.
     */
    public void setIncludeFontPadding(boolean includepad) {
        throw new RuntimeException("stub");
    }

    /**
     * No editor action is dispatched, and a listener set through setOnEditorActionListener would
     * never be called.
     */
    public void onEditorAction(int actionCode) {
        throw new RuntimeException("stub");
    }

    /**
     * A null background throws like a real drawable; getBackgroundEdit has nothing to return.
     */
    public void setBackgroundEdit(Drawable background) {
        throw new RuntimeException("stub");
    }

    public Drawable getBackgroundEdit() {
        throw new RuntimeException("stub");
    }

    /**
     * No scrolling occurs, and no boolean comes back for any offset.
     */
    public boolean bringPointIntoView(int offset) {
       throw new RuntimeException("stub");
    }

    public boolean moveCursorToVisibleOffset() {
        throw new RuntimeException("stub");
    }

    public void setMaxEms(int maxEms) {
        throw new RuntimeException("stub");
    }

    /**
     * getMaxEms and getMinEms throw regardless of earlier set calls.
     */
    public int getMaxEms() {
        throw new RuntimeException("stub");
    }

    public void setMinEms(int minEms) {
        throw new RuntimeException("stub");
    }

    public int getMinEms() {
        throw new RuntimeException("stub");
    }

    /**
     * The listener is dropped by the throw, and onEditorAction never invokes it.
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        throw new RuntimeException("stub");
    }

    /**
     * Throws even for an empty field, so zero is never returned.
     */
    public int length() {
        throw new RuntimeException("stub");
    }

    public float getLineSpacingMultiplier() {
        throw new RuntimeException("stub");
    }

    public float getLineSpacingExtra() {
        throw new RuntimeException("stub");
    }

    /**
     * Sits beside getHeightEdit under a different name; both throw, so neither reports a height.
     */
    public int getHeightEditText() {
        throw new RuntimeException("stub");
    }

    /**
     * Marked Deprecated, so the compiler warns callers outside deprecated code; a null, empty or
     * filled array is not installed.
     */
    @Deprecated
    public void setFilters(InputFilter[] filters) {
        throw new RuntimeException("stub");
    }

    public InputFilter[] getFilters() {
        throw new RuntimeException("stub");
    }

    public boolean isSingleLine() {
        throw new RuntimeException("stub");
    }

    /**
     * setTextLocale throws for a null locale as well, and getTextLocale returns none.
     */
    public Locale getTextLocale() {
        throw new RuntimeException("stub");
    }

    public void setTextLocale(Locale locale) {
        throw new RuntimeException("stub");
    }

    /**
     * Neither context nor resId is read before the throw, so no style attribute is applied.
     */
    public void setTextAppearance(Context context, int resId) {
        throw new RuntimeException("stub");
    }

    /**
     * Visibility of the cursor is neither stored nor reported.
     */
    public boolean isCursorVisible() {
        throw new RuntimeException("stub");
    }

    public void setCursorVisible(boolean visible) {
        throw new RuntimeException("stub");
    }

    public boolean getIncludeFontPadding() {
        throw new RuntimeException("stub");
    }

    /**
     * Final, and it throws instead of returning null, so callers cannot use a null check to wait
     * for layout.
     */
    public final Layout getLayout() {
        throw new RuntimeException("stub");
    }

    /**
     * Overrides View.setTextAlignment, so a call through a plain View reference also reaches this
     * throwing body.
     */
    @Override
    public void setTextAlignment(int textAlignment) {
        throw new RuntimeException("stub");
    }

    /**
     * Overrides RelativeLayout.getGravity, and setGravity further down also throws, so no gravity
     * value goes in or comes out.
     */
    @Override
    public int getGravity() {
        throw new RuntimeException("stub");
    }

    @Override
    public int getTextAlignment() {
        throw new RuntimeException("stub");
    }

    /**
     * The Edit alpha pair stays separate from View.setAlpha; both of its methods throw.
     */
    public float getAlphaEdit() {
        throw new RuntimeException("stub");
    }

    public void setAlphaEdit(float alpha) {
        throw new RuntimeException("stub");
    }

    /**
     * Icon-side accessors start here; the width, height, id and drawable queries all throw rather
     * than describing mIcon.
     */
    public Drawable getDrawable() {
        throw new RuntimeException("stub");
    }

    public final int getWidthIcon() {
        throw new RuntimeException("stub");
    }

    public final int getHeightIcon() {
        throw new RuntimeException("stub");
    }

    public int getIdIcon() {
        throw new RuntimeException("stub");
    }

    /**
     * The icon focus methods throw, the same as their Edit counterparts above.
     */
    public boolean requestFocusIcon() {
       throw new RuntimeException("stub");
    }

    public boolean isFocusableIcon() {
        throw new RuntimeException("stub");
    }

    public void setFocusableIcon(boolean focus) {
        throw new RuntimeException("stub");
    }

    public boolean isFocusedIcon() {
        throw new RuntimeException("stub");
    }

    public boolean hasFocusIcon() {
        throw new RuntimeException("stub");
    }

    /**
     * Overrides View.setOnClickListener, so through any reference type the layout gets no click
     * listener and neither child does.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        throw new RuntimeException("stub");
    }

    /**
     * The icon focus listener is not kept; its getter throws instead of returning it.
     */
    public void setOnFocusChangeListenerIcon(OnFocusChangeListener l) {
        throw new RuntimeException("stub");
    }

    public OnFocusChangeListener getOnFocusChangeListenerIcon() {
        throw new RuntimeException("stub");
    }

    /**
     * A resource id or a drawable, null included, throws before reaching any image.
     */
    public void setImageResource(int resId) {
        throw new RuntimeException("stub");
    }

    public void setImageDrawable(Drawable drawable) {
        throw new RuntimeException("stub");
    }

    /**
     * Every Icon and Edit pair for down, up, forward, right and left throws on both set and get,
     * so no focus chain is recorded whatever id is passed.
     */
    public void setNextFocusDownIdIcon(int nextFocusDownId) {
        throw new RuntimeException("stub");
    }

    public int getNextFocusDownIdIcon() {
        throw new RuntimeException("stub");
    }

    public int getNextFocusDownIdEdit() {
        throw new RuntimeException("stub");
    }

    public void setNextFocusDownIdEdit(int nextFocusDownId) {
        throw new RuntimeException("stub");
    }

    public void setNextFocusUpIdIcon(int nextFocusUpId) {
        throw new RuntimeException("stub");
    }

    public int getNextFocusUpIdIcon() {
        throw new RuntimeException("stub");
    }

    public int getNextFocusUpIdEdit() {
        throw new RuntimeException("stub");
    }

    public void setNextFocusUpIdEdit(int nextFocusUpId) {
        throw new RuntimeException("stub");
    }

    public void setNextFocusForwardIdIcon(int nextFocusForwardId) {
        throw new RuntimeException("stub");
    }

    public int getNextFocusForwardIdIcon() {
        throw new RuntimeException("stub");
    }

    public int getNextFocusForwardIdEdit() {
        throw new RuntimeException("stub");
    }

    public void setNextFocusForwardIdEdit(int nextFocusForwardId) {
        throw new RuntimeException("stub");
    }

    public void setNextFocusRightIdIcon(int nextFocusRightId) {
        throw new RuntimeException("stub");
    }

    public int getNextFocusRightIdIcon() {
        throw new RuntimeException("stub");
    }

    public int getNextFocusRightIdEdit() {
        throw new RuntimeException("stub");
    }

    public void setNextFocusRightIdEdit(int nextFocusRightId) {
        throw new RuntimeException("stub");
    }

    public void setNextFocusLeftIdIcon(int nextFocusLeftId) {
        throw new RuntimeException("stub");
    }

    public int getNextFocusLeftIdIcon() {
        throw new RuntimeException("stub");
    }

    public int getNextFocusLeftIdEdit() {
        throw new RuntimeException("stub");
    }

    public void setNextFocusLeftIdEdit(int nextFocusLeftId) {
        throw new RuntimeException("stub");
    }

    /**
     * The Edit padding getters throw, so they do not read back setPaddingEdit or
     * setPaddingRelativeEdit.
     */
    public int getPaddingTopEdit() {
        throw new RuntimeException("stub");
    }

    public int getPaddingBottomEdit() {
        throw new RuntimeException("stub");
    }

    public int getPaddingEndEdit() {
        throw new RuntimeException("stub");
    }

    public int getPaddingStartEdit() {
        throw new RuntimeException("stub");
    }

    public int getPaddingLeftEdit() {
        throw new RuntimeException("stub");
    }

    public int getPaddingRightEdit() {
        throw new RuntimeException("stub");
    }

    /**
     * The flag is not stored, so focusing would never select anything.
     */
    public void setSelectAllOnFocus(boolean selectAllOnFocus) {
        throw new RuntimeException("stub");
    }

    /**
     * radius, dx, dy and color are not kept, so the four shadow getters after this one have
     * nothing to return.
     */
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        throw new RuntimeException("stub");
    }

    public float getShadowRadius() {
        throw new RuntimeException("stub");
    }

    public float getShadowDx() {
        throw new RuntimeException("stub");
    }

    public float getShadowDy() {
        throw new RuntimeException("stub");
    }

    public int getShadowColor() {
        throw new RuntimeException("stub");
    }

    /**
     * No TextPaint is exposed, and the paint flag getter and setter both throw.
     */
    public TextPaint getPaint() {
        throw new RuntimeException("stub");
    }

    public int getPaintFlags() {
        throw new RuntimeException("stub");
    }

    public void setPaintFlags(int flags) {
        throw new RuntimeException("stub");
    }

    /**
     * The highlight colour getter and setter both throw.
     */
    public void setHighlightColor(int color) {
        throw new RuntimeException("stub");
    }

    public int getHighlightColor() {
        throw new RuntimeException("stub");
    }

    /**
     * Both factories are final and throw, so the Editable and Spannable factories cannot be
     * swapped.
     */
    public final void setEditableFactory(Editable.Factory factory) {
        throw new RuntimeException("stub");
    }

    public final void setSpannableFactory(Spannable.Factory factory) {
        throw new RuntimeException("stub");
    }

    /**
     * Resource-id setText forms throw before lookup, with or without a BufferType.
     */
    public final void setText(int resid) {
        throw new RuntimeException("stub");
    }

    public final void setText(int resid, TextView.BufferType type) {
        throw new RuntimeException("stub");
    }

    /**
     * Both the int and ColorStateList forms throw, so getHintTextColors and
     * getCurrentHintTextColor have no colour to return.
     */
    public final void setHintTextColor(int color) {
        throw new RuntimeException("stub");
    }

    public final void setHintTextColor(ColorStateList colors) {
        throw new RuntimeException("stub");
    }

    /**
     * The link colour setters throw in both forms; getLinkTextColors returns nothing.
     */
    public final void setLinkTextColor(int color) {
        throw new RuntimeException("stub");
    }

    public final void setLinkTextColor(ColorStateList colors) {
        throw new RuntimeException("stub");
    }

    /**
     * Final, and throws for null or any MovementMethod, so getMovementMethod has nothing to
     * return.
     */
    public final void setMovementMethod(MovementMethod movement) {
        throw new RuntimeException("stub");
    }

    /**
     * Final, and throws for any TransformationMethod; getTransformationMethod returns nothing.
     */
    public final void setTransformationMethod(TransformationMethod method) {
        throw new RuntimeException("stub");
    }

    /**
     * The correction is not applied, whatever offsets correctionInfo holds.
     */
    public void onCommitCorrection(CorrectionInfo correctionInfo) {
        throw new RuntimeException("stub");
    }

    /**
     * The order of begin and end makes no difference: each throws, so no batch opens and there is
     * no nesting count to balance.
     */
    public void beginBatchEdit() {
        throw new RuntimeException("stub");
    }

    public void endBatchEdit() {
        throw new RuntimeException("stub");
    }

    /**
     * The extracted text is not copied into the field.
     */
    public void setExtractedText(ExtractedText text) {
        throw new RuntimeException("stub");
    }

    /**
     * Throws even when no composing span exists.
     */
    public void clearComposingText() {
        throw new RuntimeException("stub");
    }

    /**
     * The style int is not checked, so any value, valid or not, throws.
     */
    public void setTypeface(Typeface tf, int style) {
        throw new RuntimeException("stub");
    }

    public void setTextSize(float size) {
        throw new RuntimeException("stub");
    }

    /**
     * unit is not checked against the framework's size units before the throw.
     */
    public void setTextSize(int unit, float size) {
        throw new RuntimeException("stub");
    }

    /**
     * outText is never filled and no boolean is returned, for any request.
     */
    public boolean extractText(ExtractedTextRequest request, ExtractedText outText) {
        throw new RuntimeException("stub");
    }

    /**
     * The declared IOException and XmlPullParserException must still be handled by callers to
     * compile, yet the body throws the unchecked RuntimeException instead.
     */
    public void setInputExtras(int xmlResId) throws IOException, XmlPullParserException {
       throw new RuntimeException("stub");
    }

    /**
     * Final, and it throws before appending, even when text is empty.
     */
    public final void append(CharSequence text) {
        throw new RuntimeException("stub");
    }

    /**
     * The dp value is not converted or applied; any int throws.
     */
    public void setDrawPadding(int dp) {
        throw new RuntimeException("stub");
    }

    /**
     * Any visibility constant, or any other int, throws before reaching mIcon.
     */
    public void setVisibilityIcon(int visibility) {
        throw new RuntimeException("stub");
    }

    @Override
    public void setGravity(int gravity) {
        throw new RuntimeException("stub");
    }

    /**
     * Ellipsize getter and setter throw, so a null where is handled no differently.
     */
    public TextUtils.TruncateAt getEllipsize() {
        throw new RuntimeException("stub");
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        throw new RuntimeException("stub");
    }

    /**
     * Selectable state can't be set or read; both methods throw.
     */
    public void setTextIsSelectable(boolean selectable) {
        throw new RuntimeException("stub");
    }

    public boolean isTextSelectable() {
        throw new RuntimeException("stub");
    }

    /**
     * Both methods throw whatever int is passed, ICON_POSITION_RIGHT_AND_INSIDE,
     * ICON_POSITION_RIGHT_AND_OUTSIDE or another value.
     */
    public int getIconPosition() {
        throw new RuntimeException("stub");
    }

    public void setIconPosition(int iconPosition) {
        throw new RuntimeException("stub");
    }

    /**
     * start and end are not checked against text, so out-of-range pairs throw the same as valid
     * ones.
     */
    public void append(CharSequence text, int start, int end) {
        throw new RuntimeException("stub");
    }

    /**
     * No watcher list exists, so adding a duplicate and removing a watcher that was never added
     * fail in the same way.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        throw new RuntimeException("stub");
    }

    /**
     * Returns no array, not even an empty one, whatever text is present.
     */
    public URLSpan[] getUrls() {
        throw new RuntimeException("stub");
    }

    public void removeTextChangedListener(TextWatcher watcher) {
        throw new RuntimeException("stub");
    }
}
