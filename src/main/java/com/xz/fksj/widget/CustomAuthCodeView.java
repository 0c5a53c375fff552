/*
 * Shows a four-character code as four separate text cells that are fed by one EditText. The
 * constructor inflates the layout into this view and registers the view as both the text watcher
 * and the focus listener of that EditText. On every edit, afterTextChanged resets every cell to
 * the plain drawable and empties it. showCode then copies each typed character into its cell and
 * switches the filled cells, plus the next empty one, to the highlight drawable. onFocusChange
 * toggles only the highlight of that next empty cell, and getText reads the current input back
 * from the EditText.
 */
package com.xz.fksj.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xz.fksj.R;

public final class CustomAuthCodeView extends RelativeLayout implements TextWatcher, View.OnFocusChangeListener {
  /**
   * The two-argument constructor delegates to the three-argument one, so the listeners are
   * attached on both paths.
   */
  public CustomAuthCodeView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  // Fills the cells with the typed characters and highlights them together with the next empty cell.
  public final void showCode(String code) {
    TextView codeView1;
    TextView codeView2;
    TextView codeView3;
    TextView codeView4;
    // Requires a non-null code, since the switch works on its length. A length above four matches
    // no case and leaves the cells as the caller left them. After afterTextChanged, that means
    // blank and unhighlighted. Example: "12" puts '1' and '2' into cells 1 and 2 and gives cells 1
    // to 3 the highlight drawable.
    switch (code.length()) {
      // Empty input highlights only the first cell, as the place for the next character.
      case 0:
        codeView1 = findViewById(R.id.view_code_1);
        if (codeView1 != null) {
          codeView1.setBackgroundResource(R.drawable.ic_custom_auth_code_view_2);
        }
        return;
      // Each case repeats the steps of the case before it and adds one cell, so for n characters
      // the highlight reaches cell n+1 and no further.
      case 1:
        codeView1 = findViewById(R.id.view_code_1);
        if (codeView1 != null) {
          codeView1.setText(String.valueOf(code.charAt(0)));
        }
        codeView1 = findViewById(R.id.view_code_1);
        if (codeView1 != null) {
          codeView1.setBackgroundResource(R.drawable.ic_custom_auth_code_view_2);
        }
        codeView2 = findViewById(R.id.view_code_2);
        if (codeView2 != null) {
          codeView2.setBackgroundResource(R.drawable.ic_custom_auth_code_view_2);
        }
        return;
      case 2:
        codeView1 = findViewById(R.id.view_code_1);
        if (codeView1 != null) {
          codeView1.setText(String.valueOf(code.charAt(0)));
        }
        codeView1 = findViewById(R.id.view_code_1);
        if (codeView1 != null) {
          codeView1.setBackgroundResource(R.drawable.ic_custom_auth_code_view_2);
        }
        codeView2 = findViewById(R.id.view_code_2);
        if (codeView2 != null) {
          codeView2.setText(String.valueOf(code.charAt(1)));
        }
        codeView2 = findViewById(R.id.view_code_2);
        if (codeView2 != null) {
          codeView2.setBackgroundResource(R.drawable.ic_custom_auth_code_view_2);
        }
        codeView3 = findViewById(R.id.view_code_3);
        if (codeView3 != null) {
          codeView3.setBackgroundResource(R.drawable.ic_custom_auth_code_view_2);
        }
        return;
      case 3:
        codeView1 = findViewById(R.id.view_code_1);
        if (codeView1 != null) {
          codeView1.setText(String.valueOf(code.charAt(0)));
        }
        codeView1 = findViewById(R.id.view_code_1);
        if (codeView1 != null) {
          codeView1.setBackgroundResource(R.drawable.ic_custom_auth_code_view_2);
        }
        codeView2 = findViewById(R.id.view_code_2);
        if (codeView2 != null) {
          codeView2.setText(String.valueOf(code.charAt(1)));
        }
        codeView2 = findViewById(R.id.view_code_2);
        if (codeView2 != null) {
          codeView2.setBackgroundResource(R.drawable.ic_custom_auth_code_view_2);
        }
        codeView3 = findViewById(R.id.view_code_3);
        if (codeView3 != null) {
          codeView3.setText(String.valueOf(code.charAt(2)));
        }
        codeView3 = findViewById(R.id.view_code_3);
        if (codeView3 != null) {
          codeView3.setBackgroundResource(R.drawable.ic_custom_auth_code_view_2);
        }
        codeView4 = findViewById(R.id.view_code_4);
        if (codeView4 != null) {
          codeView4.setBackgroundResource(R.drawable.ic_custom_auth_code_view_2);
        }
        return;
      // A full code highlights all four cells and has no next cell left to mark.
      case 4:
        codeView1 = findViewById(R.id.view_code_1);
        if (codeView1 != null) {
          codeView1.setText(String.valueOf(code.charAt(0)));
        }
        codeView1 = findViewById(R.id.view_code_1);
        if (codeView1 != null) {
          codeView1.setBackgroundResource(R.drawable.ic_custom_auth_code_view_2);
        }
        codeView2 = findViewById(R.id.view_code_2);
        if (codeView2 != null) {
          codeView2.setText(String.valueOf(code.charAt(1)));
        }
        codeView2 = findViewById(R.id.view_code_2);
        if (codeView2 != null) {
          codeView2.setBackgroundResource(R.drawable.ic_custom_auth_code_view_2);
        }
        codeView3 = findViewById(R.id.view_code_3);
        if (codeView3 != null) {
          codeView3.setText(String.valueOf(code.charAt(2)));
        }
        codeView3 = findViewById(R.id.view_code_3);
        if (codeView3 != null) {
          codeView3.setBackgroundResource(R.drawable.ic_custom_auth_code_view_2);
        }
        codeView4 = findViewById(R.id.view_code_4);
        if (codeView4 != null) {
          codeView4.setText(String.valueOf(code.charAt(3)));
        }
        codeView4 = findViewById(R.id.view_code_4);
        if (codeView4 != null) {
          codeView4.setBackgroundResource(R.drawable.ic_custom_auth_code_view_2);
        }
        return;
    }
  }

  @Override
  public void afterTextChanged(Editable editable) {
    // A null editable is ignored and the cells keep their current state.
    if (editable != null) {
      // The reset must come before showCode. showCode only sets text and highlights and never
      // clears them, so after a deletion the dropped character and its highlight would otherwise
      // stay on screen.
      setNormalBackgrounds();
      clearCodeViews();
      String code = editable.toString();
      // This highlights the next empty cell whether or not the input has focus. onFocusChange
      // changes that cell only on a later focus change.
      showCode(code);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  /**
   * Puts the plain drawable on all four cells. afterTextChanged calls this before showCode
   * re-highlights the cells that apply.
   */
  public final void setNormalBackgrounds() {
    TextView codeView1 = findViewById(R.id.view_code_1);
    if (codeView1 != null) {
      codeView1.setBackgroundResource(R.drawable.ic_custom_auth_code_view_1);
    }
    TextView codeView2 = findViewById(R.id.view_code_2);
    if (codeView2 != null) {
      codeView2.setBackgroundResource(R.drawable.ic_custom_auth_code_view_1);
    }
    TextView codeView3 = findViewById(R.id.view_code_3);
    if (codeView3 != null) {
      codeView3.setBackgroundResource(R.drawable.ic_custom_auth_code_view_1);
    }
    TextView codeView4 = findViewById(R.id.view_code_4);
    if (codeView4 != null) {
      codeView4.setBackgroundResource(R.drawable.ic_custom_auth_code_view_1);
    }
  }

  /**
   * Empties the text of all four cells and leaves the EditText content as it is.
   */
  public final void clearCodeViews() {
    TextView codeView1 = findViewById(R.id.view_code_1);
    if (codeView1 != null) {
      codeView1.setText("");
    }
    TextView codeView2 = findViewById(R.id.view_code_2);
    if (codeView2 != null) {
      codeView2.setText("");
    }
    TextView codeView3 = findViewById(R.id.view_code_3);
    if (codeView3 != null) {
      codeView3.setText("");
    }
    TextView codeView4 = findViewById(R.id.view_code_4);
    if (codeView4 != null) {
      codeView4.setText("");
    }
  }

  /**
   * Returns the EditText content as a String, or null when the layout has no such EditText or its
   * text is null.
   */
  public final String getText() {
    EditText et = findViewById(R.id.view_input_et);
    Editable text = et != null ? et.getText() : null;
    return text != null ? text.toString() : null;
  }

  // Highlights the cell waiting for input while focused and resets it when focus is lost.
  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    // Input length n picks cell n+1. At length four or more no branch matches and nothing changes,
    // since no empty cell is left.
    if (hasFocus) {
      EditText et = findViewById(R.id.view_input_et);
      if (et != null) {
        int length = et.getText().length();
        if (length == 0) {
          TextView codeView = findViewById(R.id.view_code_1);
          if (codeView != null) {
            codeView.setBackgroundResource(R.drawable.ic_custom_auth_code_view_2);
          }
        } else if (length == 1) {
          TextView codeView = findViewById(R.id.view_code_2);
          if (codeView != null) {
            codeView.setBackgroundResource(R.drawable.ic_custom_auth_code_view_2);
          }
        } else if (length == 2) {
          TextView codeView = findViewById(R.id.view_code_3);
          if (codeView != null) {
            codeView.setBackgroundResource(R.drawable.ic_custom_auth_code_view_2);
          }
        } else if (length == 3) {
          TextView codeView = findViewById(R.id.view_code_4);
          if (codeView != null) {
            codeView.setBackgroundResource(R.drawable.ic_custom_auth_code_view_2);
          }
        }
      }
    } else {
      // Mirrors the branch above with the plain drawable, so only the waiting cell loses its
      // highlight. Filled cells keep the highlight that showCode gave them.
      EditText et = findViewById(R.id.view_input_et);
      if (et != null) {
        int length = et.getText().length();
        if (length == 0) {
          TextView codeView = findViewById(R.id.view_code_1);
          if (codeView != null) {
            codeView.setBackgroundResource(R.drawable.ic_custom_auth_code_view_1);
          }
        } else if (length == 1) {
          TextView codeView = findViewById(R.id.view_code_2);
          if (codeView != null) {
            codeView.setBackgroundResource(R.drawable.ic_custom_auth_code_view_1);
          }
        } else if (length == 2) {
          TextView codeView = findViewById(R.id.view_code_3);
          if (codeView != null) {
            codeView.setBackgroundResource(R.drawable.ic_custom_auth_code_view_1);
          }
        } else if (length == 3) {
          TextView codeView = findViewById(R.id.view_code_4);
          if (codeView != null) {
            codeView.setBackgroundResource(R.drawable.ic_custom_auth_code_view_1);
          }
        }
      }
    }
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  public CustomAuthCodeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    // attachToRoot is true, so the inflated views become children of this view, and every
    // findViewById lookup in this class searches them.
    View root = LayoutInflater.from(context).inflate(R.layout.layout_custom_auth_code, this, true);
    EditText editText = root != null ? (EditText) root.findViewById(R.id.view_input_et) : null;
    if (editText != null) {
      // Every edit of the EditText now runs afterTextChanged, which redraws the cells.
      editText.addTextChangedListener(this);
    }
    EditText focusEditText = root != null ? (EditText) root.findViewById(R.id.view_input_et) : null;
    if (focusEditText != null) {
      // Focus changes of the same EditText now run onFocusChange.
      focusEditText.setOnFocusChangeListener(this);
    }
  }
}
