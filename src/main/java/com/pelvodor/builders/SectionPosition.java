/*
 * Read-only pair of section index and row position that LoadPartidasTask tags on match rows; the
 * owner argument is not stored.
 */
package com.pelvodor.builders;

public final class SectionPosition {

	private int section = 0;
	private int position = 0;
	
	public SectionPosition(ListadoPartidasActivity owner, int section, int position) {
		
		this.section = section;
		this.position = position;
	}
	
	public final int getSection()
	{
		return section;
	}
	
	public final int getPosition()
	{
		return position;
	}
}
