// Stand-in for the sign-in screen: sign-in is not rebuilt here. A signed-in user has "LOGGED" =
// "TRUE" and "ID_USER" in PrefManager.
package com.belralia.tamilsms.ui.Activities;

import androidx.appcompat.app.AppCompatActivity;

public class LoginActivity extends AppCompatActivity {
}
