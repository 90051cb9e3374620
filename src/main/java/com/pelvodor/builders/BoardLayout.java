/*
 * Lays out a closed square track of 32 cells and moves player pieces onto it. The constructor
 * converts every size from dp to pixels through BuildersApplication.dpToPx, places cell 1, then
 * derives each later cell from the one before it. Cells 1 to 9 step right along the top, 10 to 17
 * step down, 18 to 25 step left along the bottom, and 26 to 32 step up, ending one row below cell
 * 1. placePiece reads the finished cells and tile size to set a piece view's margins.
 */
package com.pelvodor.builders;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Pixel positions, materials, directions and star columns for the 32 track cells, computed once
 * for the given context's density.
 */
public final class BoardLayout {
	
	// For all of the dp -> px conversions, we need a context.
	private Context context;
	
	/**
	 * Indexed directly by track position: slot 0 stays null and slots 1 to 32 hold the cells, so a
	 * position outside 1 to 32 yields null or an out-of-bounds exception.
	 */
	BoardCell[] cells = new BoardCell[33];

	/**
	 * Pixel size of a piece; placePiece uses tileWidth and tileHeight as the piece view's layout
	 * width and height.
	 */
	int tileWidth;
	private int tileWidthDp = 15;
	int tileHeight;
	private int tileHeightDp = 15;
	int spacing;
	private int spacingDp = 15;
	
	/**
	 * Subtracted only from cell 1's position, but every other cell is derived from cell 1, so the
	 * shift moves the whole track.
	 */
	private int markerOffsetX;
	private int markerOffsetY;
	
	private int offsetX;
	private int offsetY;
	
	/**
	 * Pixel distance between neighbouring cells, shortened by half a border.
	 */
	private int stepX;
	private int stepY;

	private int border;

	/**
	 * Extra pixels on both sides of each star cell, so each side of the track spans 8 steps plus 2
	 * gaps.
	 */
	private int gap;
	
	public BoardLayout(Context context) {
		this.context = context;
		
		tileWidth = (int) BuildersApplication.dpToPx(tileWidthDp, this.context);
		tileHeight = (int) BuildersApplication.dpToPx(tileHeightDp, this.context);
		
		// Px para un borde de 1 dp
		border = (int) BuildersApplication.dpToPx(1.0f, this.context);
		
		// Example: if dpToPx returns 62 for 31 dp and 2 for the 1 dp border, stepX = 62 - 2/2 =
		// 61; a 1 px border subtracts nothing, because 1/2 is 0 in integer division.
		stepX = (int) BuildersApplication.dpToPx(31.0f, this.context);
		stepX = stepX - border/2;
		
		stepY = (int) BuildersApplication.dpToPx(31.0f, this.context);
		stepY = stepY - border/2;
		
		offsetX = (int) BuildersApplication.dpToPx(13.0f, this.context);
		offsetY = (int) BuildersApplication.dpToPx(4.0f, this.context);

		gap = (int) BuildersApplication.dpToPx(2.0f, this.context);

		markerOffsetX = (int) BuildersApplication.dpToPx(5.0f, this.context);
		markerOffsetY = (int) BuildersApplication.dpToPx(9.0f, this.context);
		
		spacing = (int) BuildersApplication.dpToPx(spacingDp, this.context);
		
		// Set up cells.
		
		// Al iniciar, no hay indices 0 o 33.
		
		cells[1] = new BoardCell();
		cells[1].index = 1;
		// Cell 1 sits half a step in from the origin: with stepX 61, offsetX 26 and markerOffsetX
		// 10, x = 30 + 26 - 10 = 46, since 61/2 truncates to 30.
		cells[1].x = (stepX / 2) + offsetX - markerOffsetX;
		cells[1].y = (stepY / 2) + offsetY - markerOffsetY;
		cells[1].material = "cristal";
		cells[1].direction = "arriba";

		cells[2] = new BoardCell();
		cells[2].index = 2;
		cells[2].x = cells[1].x + stepX;
		cells[2].y = cells[1].y;
		cells[2].material = "piedra";
		cells[2].direction = "arriba";

		cells[3] = new BoardCell();
		cells[3].index = 3;
		cells[3].x = cells[2].x + stepX;
		cells[3].y = cells[2].y;
		cells[3].material = "madera";
		cells[3].direction = "arriba";

		cells[4] = new BoardCell();
		cells[4].index = 4;
		cells[4].x = cells[3].x + stepX;
		cells[4].y = cells[3].y;
		cells[4].material = "cristal";
		cells[4].direction = "arriba";

		cells[5] = new BoardCell();
		cells[5].index = 5;
		// Star cells 5, 13, 21 and 29 get an extra gap on each side, and columns 1 to 4 in track
		// order.
		cells[5].x = cells[4].x + stepX + gap;
		cells[5].y = cells[4].y;
		cells[5].material = "estrella";
		cells[5].column = 1;
		cells[5].direction = "arriba";

		cells[6] = new BoardCell();
		cells[6].index = 6;
		cells[6].x = cells[5].x + stepX + gap;
		cells[6].y = cells[5].y;
		cells[6].material = "piedra";
		cells[6].direction = "arriba";

		cells[7] = new BoardCell();
		cells[7].index = 7;
		cells[7].x = cells[6].x + stepX;
		cells[7].y = cells[6].y;
		cells[7].material = "cristal";
		cells[7].direction = "arriba";

		cells[8] = new BoardCell();
		cells[8].index = 8;
		cells[8].x = cells[7].x + stepX;
		cells[8].y = cells[7].y;
		cells[8].material = "ladrillo";
		cells[8].direction = "arriba";

		cells[9] = new BoardCell();
		cells[9].index = 9;
		cells[9].x = cells[8].x + stepX;
		cells[9].y = cells[8].y;
		cells[9].material = "piedra";
		cells[9].direction = "arriba";

		cells[10] = new BoardCell();
		cells[10].index = 10;
		// Cell 9 is the top-right corner; from here x stays fixed and y grows, so cell 17 ends 8
		// steps plus 2 gaps below cell 9.
		cells[10].x = cells[9].x;
		cells[10].y = cells[9].y + stepY;
		cells[10].material = "madera";
		cells[10].direction = "derecha";

		cells[11] = new BoardCell();
		cells[11].index = 11;
		cells[11].x = cells[10].x;
		cells[11].y = cells[10].y + stepY;
		cells[11].material = "ladrillo";
		cells[11].direction = "derecha";

		cells[12] = new BoardCell();
		cells[12].index = 12;
		cells[12].x = cells[11].x;
		cells[12].y = cells[11].y + stepY;
		cells[12].material = "piedra";
		cells[12].direction = "derecha";

		cells[13] = new BoardCell();
		cells[13].index = 13;
		cells[13].x = cells[12].x;
		cells[13].y = cells[12].y + stepY + gap;
		cells[13].material = "estrella";
		cells[13].column = 2;
		cells[13].direction = "derecha";

		cells[14] = new BoardCell();
		cells[14].index = 14;
		cells[14].x = cells[13].x;
		cells[14].y = cells[13].y + stepY + gap;
		cells[14].material = "madera";
		cells[14].direction = "derecha";

		cells[15] = new BoardCell();
		cells[15].index = 15;
		cells[15].x = cells[14].x;
		cells[15].y = cells[14].y + stepY;
		cells[15].material = "piedra";
		cells[15].direction = "derecha";

		cells[16] = new BoardCell();
		cells[16].index = 16;
		cells[16].x = cells[15].x;
		cells[16].y = cells[15].y + stepY;
		cells[16].material = "cristal";
		cells[16].direction = "derecha";

		cells[17] = new BoardCell();
		cells[17].index = 17;
		cells[17].x = cells[16].x;
		cells[17].y = cells[16].y + stepY;
		cells[17].material = "madera";
		cells[17].direction = "derecha";

		cells[18] = new BoardCell();
		cells[18].index = 18;
		// The bottom row walks back left by the same steps and gaps as the top row, so cell 25
		// lands on cell 1's x.
		cells[18].x = cells[17].x - stepX;
		cells[18].y = cells[17].y;
		cells[18].material = "ladrillo";
		cells[18].direction = "abajo";
		
		cells[19] = new BoardCell();
		cells[19].index = 19;
		cells[19].x = cells[18].x - stepX;
		cells[19].y = cells[18].y;
		cells[19].material = "cristal";
		cells[19].direction = "abajo";
		
		cells[20] = new BoardCell();
		cells[20].index = 20;
		cells[20].x = cells[19].x - stepX;
		cells[20].y = cells[19].y;
		cells[20].material = "madera";
		cells[20].direction = "abajo";
		
		cells[21] = new BoardCell();
		cells[21].index = 21;
		cells[21].x = cells[20].x - stepX - gap;
		cells[21].y = cells[20].y;
		cells[21].material = "estrella";
		cells[21].column = 3;
		cells[21].direction = "abajo";
		
		cells[22] = new BoardCell();
		cells[22].index = 22;
		cells[22].x = cells[21].x - stepX - gap;
		cells[22].y = cells[21].y;
		cells[22].material = "ladrillo";
		cells[22].direction = "abajo";
		
		cells[23] = new BoardCell();
		cells[23].index = 23;
		cells[23].x = cells[22].x - stepX;
		cells[23].y = cells[22].y;
		cells[23].material = "madera";
		cells[23].direction = "abajo";
		
		cells[24] = new BoardCell();
		cells[24].index = 24;
		cells[24].x = cells[23].x - stepX;
		cells[24].y = cells[23].y;
		cells[24].material = "piedra";
		cells[24].direction = "abajo";
		
		cells[25] = new BoardCell();
		cells[25].index = 25;
		cells[25].x = cells[24].x - stepX;
		cells[25].y = cells[24].y;
		cells[25].material = "ladrillo";
		cells[25].direction = "abajo";
		
		cells[26] = new BoardCell();
		cells[26].index = 26;
		// Cell 1's x equals cell 25's here, because the bottom row exactly undoes the top row's 8
		// steps and 2 gaps; this left column then climbs to cell 32, one stepY below cell 1.
		cells[26].x = cells[1].x;
		cells[26].y = cells[25].y - stepY;
		cells[26].material = "cristal";
		cells[26].direction = "izquierda";
		
		cells[27] = new BoardCell();
		cells[27].index = 27;
		cells[27].x = cells[26].x;
		cells[27].y = cells[26].y - stepY;
		cells[27].material = "piedra";
		cells[27].direction = "izquierda";
		
		cells[28] = new BoardCell();
		cells[28].index = 28;
		cells[28].x = cells[27].x;
		cells[28].y = cells[27].y - stepY;
		cells[28].material = "ladrillo";
		cells[28].direction = "izquierda";
		
		cells[29] = new BoardCell();
		cells[29].index = 29;
		cells[29].x = cells[28].x;
		cells[29].y = cells[28].y - stepY - gap;
		cells[29].material = "estrella";
		cells[29].column = 4;
		cells[29].direction = "izquierda";
		
		cells[30] = new BoardCell();
		cells[30].index = 30;
		cells[30].x = cells[29].x;
		cells[30].y = cells[29].y - stepY - gap;
		cells[30].material = "cristal";
		cells[30].direction = "izquierda";
		
		cells[31] = new BoardCell();
		cells[31].index = 31;
		cells[31].x = cells[30].x;
		cells[31].y = cells[30].y - stepY;
		cells[31].material = "ladrillo";
		cells[31].direction = "izquierda";
		
		cells[32] = new BoardCell();
		cells[32].index = 32;
		cells[32].x = cells[31].x;
		cells[32].y = cells[31].y - stepY;
		cells[32].material = "madera";
		cells[32].direction = "izquierda";
		
	}
	
	/**
	 * Moves player 1's or player 2's piece view to the top-left corner of a cell. playerSlot must
	 * be 1 or 2, and position between 1 and 32: any other slot leaves piece null and position 0
	 * leaves cell null, and either one throws NullPointerException.
	 */
	public void placePiece(int playerSlot, int position, Activity activity) {
		// Asume que 'activity' está seteado apropiadamente.
		BoardCell cell = cells[position];
		
		ImageView piece = null;
		if (playerSlot == 1) {
			piece = (ImageView) activity.findViewById(R.id.piece1);
		} else if (playerSlot == 2) {
			piece = (ImageView) activity.findViewById(R.id.piece2);
		}
		
		// A new LayoutParams replaces the piece's previous one, so each call sets the size and
		// position from scratch, with the margins measured from the parent's top-left.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
		lp.leftMargin = cell.x;
		lp.topMargin = cell.y;
		
		piece.setLayoutParams(lp);
		
	}

}
