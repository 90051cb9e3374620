/*
 * Holds one track cell's pixel position, index, material, direction and star column (0 unless it
 * is a star cell), and turns material names into codes 1 to 5.
 */
package com.pelvodor.builders;

public final class BoardCell {
	
	int x;
	int y;
	int index;
	String material;
	String direction;
	int column = 0;
	
	public static int materialCode(String material) {
		if (material == "cristal")
			return 1;
		if (material == "madera")
			return 2;
		if (material == "piedra")
			return 3;
		if (material == "ladrillo")
			return 4;
		if (material == "estrella")
			return 5;
		// Any name not matched above, null included, gets code 1.
		return 1;
	}

}
