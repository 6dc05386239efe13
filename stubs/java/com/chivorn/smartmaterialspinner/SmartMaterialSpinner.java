// Stand-in for SmartMaterialSpinner, which no registry here serves: a plain Spinner that layouts
// inflate, without the library's floating label and styling.
package com.chivorn.smartmaterialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SmartMaterialSpinner extends Spinner {

    public SmartMaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
