/*
 * Abstract contract for a pager that hands out fragments by position, reorders them and applies
 * changes through transactions.
 */
package com.pelvodor.builders;

public abstract class FragmentPagerBase {
	
	public abstract android.support.v4.app.FragmentTransaction beginTransaction();
	public abstract android.support.v4.app.Fragment getItem(int pos);
	public abstract void moveItem(int pos, int nextPos);
	public abstract void finishUpdate();
	public abstract int getCount();
}
