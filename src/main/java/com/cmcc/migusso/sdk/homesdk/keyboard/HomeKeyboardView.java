/*
 * Draws a keyboard that is worked with D-pad key events. A focus index moves through the current
 * key list, and the center key types into a bound EditText. setKeyboard replaces the key list and
 * recomputes keyCount and rowLength, and the left/right wrap rules depend on both, so a layout
 * must be set before navigation starts. onDraw lets the base view draw, then repaints the function
 * keys and the focused key. Switching between the letter and symbol layouts goes through
 * showInPopup, which inflates a new view and hands it the field, listener, holder and shift state.
 */
package com.cmcc.migusso.sdk.homesdk.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cmcc.util.ResourceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.home.sms.ActivityTracker;
import app.home.sms.KeyboardCallback;
import app.home.sms.KeyboardHolder;
import app.home.sms.KeyboardManager;

public class HomeKeyboardView extends KeyboardView {
    /**
     * 当前光标index
     */
    private int currentIndex = 0;
    /**
     * Key list of the current layout, replaced by setKeyboard; currentIndex is an index into it.
     */
    private List<Keyboard.Key> keys = new ArrayList<>();
    private Paint keyPaint;
    private Drawable focusDrawable;
    private Drawable specialDrawable;
    /**
     * Cached size of keys; setCurrentIndex ignores any index at or above this value.
     */
    private int keyCount;
    /**
     * Keys per row used by the left/right wrap rules: keyCount divided by three, rounded up. For
     * example, 28 keys give 10.
     */
    private int rowLength;
    /**
     * True while the uppercase letter layout is selected; the shift key toggles it and showInPopup
     * copies it into the replacement view.
     */
    private boolean shiftOn;
    /**
     * Target of typing, delete and clear; bindEditText sets it, and it must be set before the
     * center key is handled.
     */
    private EditText inputField;
    private int paddingTop;
    /**
     * Gets onHide on back and after done; each call is skipped while it is null.
     */
    public KeyboardCallback listener;
    /**
     * Holder whose keyboard manager showInPopup works through; while it is null, layout switches
     * do nothing.
     */
    public KeyboardHolder host;

    /**
     * Turns off key previews and builds the one paint shared by all labels, with both background
     * drawables looked up by resource name.
     */
    public HomeKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelected(false);
        setEnabled(false);
        setPreviewEnabled(false);
        this.keyPaint = new Paint();
        this.keyPaint.setAntiAlias(true);
        this.keyPaint.setAlpha(255);
        this.keyPaint.setColor(ResourceUtil.getColor(this.getContext(), ResourceUtil.getColorId(this.getContext(), "keyboard_key_label")));
        // Read once here; every key background, label and icon is shifted down by this amount.
        this.paddingTop = this.getPaddingTop();
        this.focusDrawable = ResourcesCompat.getDrawable(this.getResources(), ResourceUtil.getDrawableId(context, "focus_key_background"), null);
        this.specialDrawable = ResourcesCompat.getDrawable(this.getResources(), ResourceUtil.getDrawableId(context, "special_key_background"), null);
    }

    /**
     * 通过反射读取输入框LengthFilter的最大长度，未设置时返回0
     */
    private static int getMaxLength(EditText editText) {
        int maxLength = 0;

        try {
            InputFilter[] filters = editText.getFilters();
            int filterCount = filters.length;

            for (int filterIndex = 0; filterIndex < filterCount; ++filterIndex) {
                InputFilter filter = filters[filterIndex];
                Class filterClass = filter.getClass();
                // Matches the platform LengthFilter by class name and reads its private mMax
                // field; when several length filters are present, the last one wins.
                if (filterClass.getName().equals("android.text.InputFilter$LengthFilter")) {
                    for (Field field : filterClass.getDeclaredFields()) {
                        if (field.getName().equals("mMax")) {
                            field.setAccessible(true);
                            maxLength = (Integer) field.get(filter);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A reflection failure is printed and the value found so far is returned (0 if none).
            // The caller treats 0 as no limit.
            e.printStackTrace();
        }

        return maxLength;
    }

    /**
     * Checks only the upper bound: an index of keyCount or more leaves the focus unchanged.
     */
    private void setCurrentIndex(int index) {
        if (index < this.keyCount) {
            this.currentIndex = index;
        }

    }

    /**
     * Changes layout by putting a new view in the manager rather than changing this one. The old
     * view's field is rebound to the new view, and the new layout becomes the dialog content when
     * a dialog exists.
     */
    private void showInPopup(Keyboard keyboard) {
        if (host != null) {
            KeyboardManager keyboardManager = host.keyboard;
            View keyBoardLayout = inflate(keyboardManager.context
                    , ResourceUtil.getLayoutId(keyboardManager.context, "home_keyboard"), null);
            if (keyBoardLayout != null) {
                HomeKeyboardView oldKeyboardView = keyboardManager.keyboardView;
                keyboardManager.keyboardView = (HomeKeyboardView) keyBoardLayout.findViewById(ResourceUtil.getId(keyboardManager.context, "home_keyboard"));
                // False stops bindEditText from choosing a layout, so the keyboard passed in on
                // the next line is the one shown.
                keyboardManager.keyboardView.bindEditText(oldKeyboardView.inputField, false);
                keyboardManager.keyboardView.setKeyboard(keyboard);
                // The new view is created without a listener, holder or shift state, so the first
                // two are copied from the manager and the shift state from this view.
                keyboardManager.keyboardView.listener = keyboardManager.listener;
                keyboardManager.keyboardView.host = keyboardManager.holder;
                keyboardManager.keyboardView.shiftOn = this.shiftOn;
                if (keyboardManager.keyboardDialog != null) {
                    keyboardManager.keyboardDialog.setContentView(keyBoardLayout);
                }
            }

        }
    }

    /**
     * Bold type for a multi-character label on a key with a single code, plain otherwise; both
     * branches set the same text size.
     */
    private void setLabelPaint(String label, Keyboard.Key key, Paint paint) {
        if (label.length() > 1 && key.codes.length < 2) {
            paint.setTextSize(ResourceUtil.getDimen(this.getContext(), "dimen_30sp"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            paint.setTextSize(ResourceUtil.getDimen(this.getContext(), "dimen_30sp"));
            paint.setTypeface(Typeface.DEFAULT);
        }

    }

    /**
     * Points typing at editText; with applyKeyboard it also loads a layout, and setKeyboard then
     * moves focus back to the first key.
     */
    public final void bindEditText(EditText editText, boolean applyKeyboard) {
        this.inputField = editText;
        if (applyKeyboard) {
            // A number field gets the numeric layout; any other input
            // type starts on lowercase letters.
            if (this.inputField.getInputType() == InputType.TYPE_CLASS_NUMBER)
                this.setKeyboard(new Keyboard(this.getContext(), ResourceUtil.getXmlId(this.getContext(), "keyboard_number")));
            else
                this.setKeyboard(new Keyboard(this.getContext(), ResourceUtil.getXmlId(this.getContext(), "keyboard_qwerty_low")));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.keys != null && this.keys.size() > 0 && this.currentIndex <= this.keys.size()) {
            Paint paint = this.keyPaint;

            for (Keyboard.Key key : this.keys) {
                // Only shift, done, delete and the custom codes -110, -111 and -112 are repainted
                // here; every other key keeps the base drawing.
                switch (key.codes[0]) {
                    case Keyboard.KEYCODE_SHIFT:
                    case Keyboard.KEYCODE_DONE:
                    case Keyboard.KEYCODE_DELETE:
                    case -110:
                    case -111:
                    case -112:
                        // 功能键绘制特殊背景
                        if (this.specialDrawable != null) {
                            this.specialDrawable.setBounds(key.x, key.y + this.paddingTop, key.x + key.width, key.y + key.height + this.paddingTop);
                            this.specialDrawable.draw(canvas);
                        }

                        if (!TextUtils.isEmpty(key.label)) {
                            String label = key.label.toString();
                            this.setLabelPaint(label, key, paint);
                            int textWidth = (int) paint.measureText(label);
                            // Centers the label horizontally. For example, a 120-pixel key at x 40
                            // with a 50-pixel label gives (120 - 50) / 2 + 40 = 75.
                            float textX = (key.width - textWidth) / 2 + key.x;
                            // Baseline is the key's vertical middle plus half of (text size minus
                            // descent), which places the glyphs near the center.
                            canvas.drawText(label, textX, key.height / 2 + key.y + this.paddingTop + (paint.getTextSize() - paint.descent()) / 2.0F, paint);
                        } else if (key.icon != null) {
                            int iconWidth = key.icon.getIntrinsicWidth();
                            int iconHeight = key.icon.getIntrinsicHeight();
                            int iconX = key.x + (key.width - iconWidth) / 2;
                            int iconY = key.y + this.paddingTop + (key.height - iconHeight) / 2;
                            // Translates to the icon's corner so the icon can be bounded at 0,0;
                            // translating back keeps the later keys at their own positions.
                            canvas.translate(iconX, iconY);
                            key.icon.setBounds(0, 0, iconWidth, iconHeight);
                            key.icon.draw(canvas);
                            canvas.translate(-iconX, -iconY);
                        }
                        break;
                    default:
                        break;
                }
            }

            // 绘制当前焦点按键
            Paint focusPaint = this.keyPaint;
            Keyboard.Key focusKey = this.keys.get(this.currentIndex);
            if (focusKey != null) {
                // From here the canvas origin is the focused key's top-left corner, so the
                // background, icon and label below use key-relative coordinates.
                canvas.translate(focusKey.x, focusKey.y + this.paddingTop);
                if (this.focusDrawable != null) {
                    Rect bounds = this.focusDrawable.getBounds();
                    // Bounds are reset only when the key size differs from the last focused key,
                    // not on every frame.
                    if (focusKey.width != bounds.right || focusKey.height != bounds.bottom) {
                        this.focusDrawable.setBounds(0, 0, focusKey.width, focusKey.height);
                    }

                    this.focusDrawable.draw(canvas);
                }

                // Unlike the function-key pass, the focused key prefers its icon over its label.
                if (focusKey.icon != null) {
                    int iconWidth = focusKey.icon.getIntrinsicWidth();
                    int iconHeight = focusKey.icon.getIntrinsicHeight();
                    int iconX = (focusKey.width - iconWidth) / 2;
                    int iconY = (focusKey.height - iconHeight) / 2;
                    canvas.translate(iconX, iconY);
                    focusKey.icon.setBounds(0, 0, iconWidth, iconHeight);
                    focusKey.icon.draw(canvas);
                    canvas.translate(-iconX, -iconY);
                } else if (focusKey.label != null) {
                    String label = focusKey.label.toString();
                    this.setLabelPaint(label, focusKey, focusPaint);
                    int textWidth = (int) focusPaint.measureText(label);
                    canvas.drawText(label, (focusKey.width - textWidth) / 2, focusKey.height / 2 + (focusPaint.getTextSize() - focusPaint.descent()) / 2.0F, focusPaint);
                }

            }
        }
    }

    /**
     * Consumes D-pad moves and the center key by returning true. Back and every other key return
     * false so the usual handling goes on.
     */
    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        boolean handled = true;
        switch (code) {
            case KeyEvent.KEYCODE_BACK:
                if (this.listener != null) {
                    this.listener.onHide();
                }
                // Back hides the keyboard first and then is reported as not handled.
                handled = false;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up from the first key wraps to the last key.
                if (this.currentIndex <= 0) {
                    this.setCurrentIndex(this.keyCount - 1);
                } else {
                    // Searches the keys near the focused key's top-left corner, starting from the
                    // end of the returned array. It takes the first lower-index key whose span
                    // covers the focused key's left edge and that passes the check against the key
                    // after it.
                    int[] nearestKeys = this.getKeyboard().getNearestKeys(keys.get(currentIndex).x, keys.get(currentIndex).y);

                    for (int i = nearestKeys.length - 1; i >= 0; --i) {
                        int nearestIndex = nearestKeys[i];
                        if (this.currentIndex > nearestIndex) {
                            Keyboard.Key upperKey = this.keys.get(nearestIndex);
                            Keyboard.Key nextKey = this.keys.get(nearestIndex + 1);
                            Keyboard.Key currentKey = this.keys.get(this.currentIndex);
                            if (currentKey.x >= upperKey.x && currentKey.x < upperKey.x + upperKey.width) {
                                if (currentKey.x + currentKey.width <= nextKey.x + nextKey.width || currentKey.x + currentKey.width > nextKey.x) {
                                    this.setCurrentIndex(nearestIndex);
                                    break;
                                }
                            }
                        }
                    }
                }

                // Redraw so onDraw moves the focus highlight.
                this.invalidate();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                Keyboard keyboard = this.getKeyboard();
                // Down from the last key wraps to the first key.
                if (this.currentIndex >= this.keyCount - 1) {
                    this.setCurrentIndex(0);
                } else {
                    int[] nearestKeys = keyboard.getNearestKeys(this.keys.get(this.currentIndex).x, this.keys.get(this.currentIndex).y);

                    // Takes the first higher-index nearby key whose span holds the focused key's
                    // left edge or right edge. For example, a key from x 0 to 300 above keys
                    // spanning 0–100 and 100–200 goes to the 0–100 key.
                    for (int nearestIndex : nearestKeys) {
                        if (this.currentIndex < nearestIndex) {
                            Keyboard.Key lowerKey = this.keys.get(nearestIndex);
                            Keyboard.Key currentKey = this.keys.get(this.currentIndex);
                            if (currentKey.x >= lowerKey.x && currentKey.x < lowerKey.x + lowerKey.width) {
                                this.setCurrentIndex(nearestIndex);
                                break;
                            }

                            if (currentKey.x + currentKey.width > lowerKey.x && currentKey.x + currentKey.width <= lowerKey.x + lowerKey.width) {
                                this.setCurrentIndex(nearestIndex);
                                break;
                            }
                        }
                    }
                }
                this.invalidate();
                break;
            }
            // Left wraps inside three rows of rowLength keys: the first key of a row goes to that
            // row's last key, and the last row ends at keyCount - 1. With 28 keys and rowLength
            // 10, 0 goes to 9, 10 to 19 and 20 to 27.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (this.currentIndex == 0) {
                    this.setCurrentIndex(this.rowLength - 1);
                } else if (this.currentIndex == this.rowLength) {
                    this.setCurrentIndex(this.rowLength * 2 - 1);
                } else if (this.currentIndex == this.rowLength * 2) {
                    this.setCurrentIndex(this.keyCount - 1);
                } else {
                    --this.currentIndex;
                    this.setCurrentIndex(this.currentIndex);
                }

                this.invalidate();
                break;
            // Mirror of left: a row's last key wraps to that row's first key. With 28 keys and
            // rowLength 10, 27 goes to 20, 19 to 10 and 9 to 0.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (this.currentIndex == this.keyCount - 1) {
                    this.setCurrentIndex(this.rowLength * 2);
                } else if (this.currentIndex == this.rowLength * 2 - 1) {
                    this.setCurrentIndex(this.rowLength);
                } else if (this.currentIndex == this.rowLength - 1) {
                    this.setCurrentIndex(0);
                } else {
                    ++this.currentIndex;
                    this.setCurrentIndex(this.currentIndex);
                }

                this.invalidate();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                // Works on the first code of the focused key: delete, clear, layout switch, shift,
                // done, or else typing that code as a character.
                int keyCode = this.keys.get(this.currentIndex).codes[0];
                Editable text = this.inputField.getText();
                int selectionStart;
                // Delete removes the character before the cursor and moves the cursor back one;
                // with the cursor at 0 or an empty field nothing changes.
                if (keyCode == Keyboard.KEYCODE_DELETE) {
                    selectionStart = this.inputField.getSelectionStart();
                    if (text != null && text.length() > 0 && selectionStart > 0) {
                        text.delete(selectionStart - 1, selectionStart);
                        this.inputField.setText(text);
                        // The cursor is placed explicitly after setText instead of relying on the
                        // selection that setText leaves.
                        this.inputField.setSelection(selectionStart - 1);
                    }
                } else if (keyCode == -110) {
                    if (text != null && text.length() > 0) {
                        this.inputField.setText("");
                    }
                } else {
                    int xmlId;
                    // Code -111 shows the letter layout in the current case through a new view;
                    // -112 below does the same with the symbol layout.
                    if (keyCode == -111) {
                        if (this.shiftOn) {
                            xmlId = ResourceUtil.getXmlId(this.getContext(), "keyboard_qwerty_up");
                        } else {
                            xmlId = ResourceUtil.getXmlId(this.getContext(), "keyboard_qwerty_low");
                        }

                        Keyboard letterKeyboard = new Keyboard(this.getContext(), xmlId);
                        this.showInPopup(letterKeyboard);
                    } else if (keyCode == -112) {
                        xmlId = ResourceUtil.getXmlId(this.getContext(), "keyboard_symbols");
                        Keyboard symbolKeyboard = new Keyboard(this.getContext(), xmlId);
                        this.showInPopup(symbolKeyboard);
                    } else if (keyCode == Keyboard.KEYCODE_SHIFT) {
                        // Shift flips the case and reloads the layout in this same view, unlike
                        // the switches above; focus goes back to the first key.
                        this.shiftOn = !this.shiftOn;
                        if (this.shiftOn) {
                            xmlId = ResourceUtil.getXmlId(this.getContext(), "keyboard_qwerty_up");
                        } else {
                            xmlId = ResourceUtil.getXmlId(this.getContext(), "keyboard_qwerty_low");
                        }

                        this.setKeyboard(new Keyboard(this.getContext(), xmlId));
                        this.setCurrentIndex(0);
                    } else if (keyCode == Keyboard.KEYCODE_DONE) {
                        // Done needs the current activity to find the field's next-focus-down
                        // view; with no activity nothing happens and the keyboard stays open.
                        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                        if (activity != null) {
                            View nextView;
                            // A field whose action is done: focus moves on and the keyboard is
                            // hidden.
                            if (this.inputField.getImeOptions() == EditorInfo.IME_ACTION_DONE) {
                                // If no next view is found, the keyboard stays open and nothing
                                // else happens.
                                nextView = activity.findViewById(this.inputField.getNextFocusDownId());
                                if (nextView == null) {
                                    return true;
                                }

                                nextView.requestFocus();
                            } else {
                                // For other actions, a next EditText takes focus and the keyboard
                                // stays open, rebound to it with a layout chosen for its type. Any
                                // other next view takes focus, and the keyboard is then hidden.
                                nextView = activity.findViewById(this.inputField.getNextFocusDownId());
                                if (nextView == null) {
                                    return true;
                                }

                                nextView.requestFocus();
                                if (nextView instanceof EditText) {
                                    this.bindEditText((EditText) nextView, true);
                                    return true;
                                }
                            }

                            if (this.listener != null) {
                                this.listener.onHide();
                            }
                        }
                    } else {
                        // Typing stops once the text length equals the LengthFilter maximum; a
                        // maximum of 0 means no limit.
                        int maxLength = getMaxLength(this.inputField);
                        if (maxLength != 0 && maxLength == text.length()) {
                            return true;
                        }

                        selectionStart = this.inputField.getSelectionStart();
                        // The key code becomes the character with that value; for example, code 97
                        // inserts "a".
                        String inputChar = Character.toString((char) keyCode);
                        text.insert(selectionStart, inputChar);
                        this.inputField.setText(text);
                        // Moves the cursor past the inserted character.
                        if (selectionStart < text.length()) {
                            this.inputField.setSelection(selectionStart + 1);
                        } else {
                            this.inputField.setSelection(text.length());
                        }
                    }
                }
                break;
            }
            default:
                handled = false;
        }

        return handled;
    }

    /**
     * Besides installing the layout, reloads keys, moves focus to the first key and derives
     * rowLength by assuming three rows. For example, 30 keys and 28 keys both give 10.
     */
    @Override
    public void setKeyboard(Keyboard keyboard) {
        super.setKeyboard(keyboard);
        this.keys = this.getKeyboard().getKeys();
        this.keyCount = this.keys.size();
        this.currentIndex = 0;
        if (this.keyCount % 3 == 0) {
            this.rowLength = this.keyCount / 3;
        } else {
            this.rowLength = (int) (Math.ceil(this.keyCount / 3.0D));
        }
        invalidate();
    }
}
