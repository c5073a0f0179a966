/*
 * Declares two setters that attach an empty-state view.
 */
package com.calberia.juxian.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);

}
