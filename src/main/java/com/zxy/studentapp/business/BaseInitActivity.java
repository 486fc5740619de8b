package com.zxy.studentapp.business;

import androidx.appcompat.app.AppCompatActivity;

/** Root activity of the app's native screens. */
public abstract class BaseInitActivity extends AppCompatActivity {
}
