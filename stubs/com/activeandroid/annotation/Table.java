// Stand-in for ActiveAndroid (not served): a small working replacement over android.database.sqlite.
package com.activeandroid.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();
}
