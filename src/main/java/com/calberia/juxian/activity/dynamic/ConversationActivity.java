/*
 * Declares an activity that takes all its behaviour from BaseFragmentActivity.
 */
package com.calberia.juxian.activity.dynamic;

import com.calberia.juxian.activity.other.BaseFragmentActivity;

public class ConversationActivity extends BaseFragmentActivity {
}
