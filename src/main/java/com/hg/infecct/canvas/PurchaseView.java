package com.hg.infecct.canvas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hg.infecct.R;

/**
 * Root of layout menu_purchase. Its main-menu button returns to the main menu.
 */
public class PurchaseView 
	extends BaseLayout 
{
	public PurchaseView(Context context)
	{
		super(context);
	}
	
	public PurchaseView(Context context, AttributeSet attrs) 
	{
        super(context, attrs);
    }
	
	@Override
	public void onClick(View caller)
	{
		if (caller.getId() == R.id.gotoMainMenu)
		{
			switchToLayout(R.layout.menu_main);
		}
	}
}
