/*
 * Holds fixed board geometry as public static constants: scalar sizes and offsets for cells,
 * paths, innocents, cordons and logos, plus int tables for cell columns, cordon positions and
 * exits. The class has no methods and no instance state, so other code reads these fields
 * directly.
 */
package com.galvitec.logic;

public class GameMap {
	/**
	 * BAS_CELL_X is 17 more than BAS_ORIGIN_X, 163 against 146.
	 */
	public static final int BAS_CELL_X              = 163;
	public static final int BAS_ORIGIN_X            = 146;
	public static final int BAS_ORIGIN_Y            = 11;
	/**
	 * PATH_CELL_WIDTH and PATH_CELL_HEIGHT below are each one larger than these, 59 by 53 against
	 * 58 by 52.
	 */
	public static final int CELL_WIDTH              = 58;
	public static final int CELL_HEIGHT             = 52;
	public static final int CELL_HALF_X             = 12;
	public static final int CELL_DIFF_X             = 44;
	public static final int WATSON_DIR_WIDTH        = 75;
	public static final int WATSON_DIR_HEIGHT       = 85;
	public static final int PATH_CELL_WIDTH         = 59;
	public static final int PATH_CELL_HEIGHT        = 53;
	public static final int INNOCENT_WIDTH          = 66;
	public static final int INNOCENT_HEIGHT         = 83;
	/**
	 * The background is 10 wider and 8 taller than INNOCENT_WIDTH and INNOCENT_HEIGHT, 76 by 91
	 * against 66 by 83.
	 */
	public static final int INNOCENT_BG_WIDTH       = 76;
	public static final int INNOCENT_BG_HEIGHT      = 91;
	public static final int PLAYER_INFO_CELL_SIZE   = 8;
	public static final int KILLER_LOGO_WIDTH       = 40;
	public static final int KILLER_LOGO_HEIGHT      = 40;
	public static final int POLICE_CORDON_WIDTH     = 52;
	public static final int POLICE_CORDON_HEIGHT    = 29;
	/**
	 * The background is 4 larger on each axis than the cordon, 56 by 33 against 52 by 29; half of
	 * that gap, 2, is the offset seen inside each POLICE_CORDON_POS row.
	 */
	public static final int POLICE_CORDON_BG_WIDTH  = 56;
	public static final int POLICE_CORDON_BG_HEIGHT = 33;
	public static final int POLICE_LOGO_WIDTH       = 40;
	public static final int POLICE_LOGO_HEIGHT      = 40;
	
	// Per-column cell layout of the board, one row per column
	public static final int[][] CELL_COL_NUMS_0 = new int[][] {		                     
    	/*01*/{       5,  1, 338, -1, -1, -1, -1, -1                                              },
    	/*02*/{       8,     0,      416,     -1,      0,      0,     12,  0,    1, -1,   130,     2 },
    	/*03*/{       9,     0,      442,     -1,      0,      3,  0, -1,   -1,  0,     0,    -1,  1 },
    	/*04*/{       8,     1,      416,     -1,      2,  0,     0,    -1,  0,   3,    -1,     3 },
  		/*05*/{       8,     2,      390,     -1,      0, -1,   0,     -1,   0,     -1,     -1 },
  		/*06*/{       9,     2,      416,      -1,     0,     0,  7,      0,    0,     0,     11, -1 },
		/*07*/{      10,     2,      442,      -1,      0,   -1,   3,     -1,   1,    -1,      4,  1, -1, 6},
		/*08*/{      10,     2,      468,      -1,      0,    0,   6,      0,   0,     8,      0,  0, -1},
		/*09*/{      10,     2,      494,      -1,      1,    4,  -1,      1,  -1,     3,     -1,  0, -1, 5},
		/*10*/{       9,     3,      468,      -1,     10,    0,   0,      0,   5,     0,      0, -1 },
		/*11*/{       8,     4,      442,      -1,     -1,    0,  -1,      0,  -1,     0,     -1 },
	  	/*12*/{       8,     5,      416,      -1,      3,    0,  -1,      0,   0,     0,     -1,  4 },
	 	/*13*/{       9,     5,      442,      -1,      0,    0,  -1,     -1,   0,     3,      2, -1, 2 },
	    /*14*/{       8,     6,      416,     132,     -1,    0,   1,      9,   0,     0,    131 },
	    /*15*/{       6,     8,      338,      -1,    -1,    -1,   -1,     -1,    -1             },
	};
	

	
	/**
	 * Both tables have 15 rows, and rows 01, 05, 11 and 15 are identical in each, but the other
	 * rows differ in values. Several rows of CELL_COL_NUMS_0 are also longer, so the two tables
	 * are not interchangeable. Here every row's length is its first value plus three: row 01
	 * starts with 5 and has eight entries, row 07 starts with 10 and has thirteen, so keep this
	 * when editing. Each third value is a multiple of 26, half of CELL_HEIGHT, from 338 to 494,
	 * and 130, 131 and 132 sit at the same spots in both tables.
	 */
	public static final int[][] CELL_COL_NUMS = new int[][] {		                     
    	/*01*/{       5,  1, 338, -1, -1, -1, -1, -1                                              },
    	/*02*/{       8,     0,      416,     -1,      0,      0,      0,  0,    1, -1,   130       },
    	/*03*/{       9,     0,      442,     -1,      0,      4,  0, -1,   -1,  0,     0,    -1 },
    	/*04*/{       8,     1,      416,     -1,      1,  0,     0,    -1,  0,   4,    -1 },
  		/*05*/{       8,     2,      390,     -1,      0, -1,   0,     -1,   0,     -1,     -1 },
  		/*06*/{       9,     2,      416,      -1,     0,     0,  0,      0,    0,     0,      0, -1 },
		/*07*/{      10,     2,      442,      -1,      0,   -1,   4,     -1,   1,    -1,      4,  1, -1},
		/*08*/{      10,     2,      468,      -1,      0,    0,   0,      0,   0,     0,      0,  0, -1},
		/*09*/{      10,     2,      494,      -1,      1,    4,  -1,      1,  -1,     4,     -1,  0, -1},
		/*10*/{       9,     3,      468,      -1,      0,    0,   0,      0,   0,     0,      0, -1 },
		/*11*/{       8,     4,      442,      -1,     -1,    0,  -1,      0,  -1,     0,     -1 },
	  	/*12*/{       8,     5,      416,      -1,      4,    0,  -1,      0,   0,     0,     -1 },
	 	/*13*/{       9,     5,      442,      -1,      0,    0,  -1,     -1,   0,     4,      1, -1 },
	    /*14*/{       8,     6,      416,     132,     -1,    0,   1,      0,   0,     0,    131 },
	    /*15*/{       6,     8,      338,      -1,    -1,    -1,   -1,     -1,    -1             },
	};

	/**
	 * Four rows of four values; in each row the second pair is the first pair plus 2 on both axes,
	 * for example 182,43 then 184,45.
	 */
	public static final int[][] POLICE_CORDON_POS = new int[][]
	{
		{182, 43, 184, 45},
		{673, 43, 675, 45},
		{206, 444, 208, 446},
		{690, 445, 692, 447},
	};
	
	/**
	 * Four rows of two values each, the same row count as POLICE_CORDON_POS.
	 */
	public static final int[][] CELL_EXIT_POS = new int[][]
	{
		{180, 34},
		{700, 27},
		{206, 462},
		{696, 455},
	};
	
}
