/*
 * A PuzzleScreen that names itself "cust.puzzle" and turns customization on before loading
 * customize items for a key.
 */
package com.welvitro.mobile.train;

public class PuzzleInputField extends PuzzleScreen
{
	
	public PuzzleInputField(){
		
	}

	@Override
	public void loadCustomizeItems(String key)
    {
        setName("cust.puzzle");
        customizeEnabled = true;
        super.loadCustomizeItems(key);
    }

	
}
