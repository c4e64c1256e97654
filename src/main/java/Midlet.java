/*
 * Acts as the MIDP entry point. The platform constructs it, and the constructor stores the running
 * instance in a static field. The platform then calls startApp, which builds a PlaneGameCanvas and
 * turns the MIDlet-Vendor attribute into a numeric vendorMode. The class also holds a large static
 * table of short rows that other code reads by index. Shutdown goes through the static exitApp,
 * which reports the destroyed state to the platform and clears the stored instance, while the
 * pause and destroy callbacks do nothing.
 */
import javax.microedition.midlet.MIDlet;

/**
 * The application management software creates this class and drives it through startApp, pauseApp
 * and destroyApp. All three are declared final, so no subclass can change how the lifecycle is
 * handled.
 */
public class Midlet extends MIDlet
{
	

	/**
	 * The constructor sets this and exitApp clears it, so it is null before construction and after
	 * exit and holds the live MIDlet in between. Static code such as exitApp reaches MIDlet
	 * methods like notifyDestroyed through this field instead of needing a reference passed in.
	 */
	public static Midlet instance;
	
	/**
	 * Each row holds either five or six shorts, so any reader of a sixth element must check the
	 * row length first. Where a sixth value is present, it is between 1 and 5 in every row shown.
	 * The first value is shared by consecutive runs of rows. Several rows repeat an earlier row's
	 * first five values with a sixth appended, for example {38, 81, 0, 13, 25} followed by {38,
	 * 81, 0, 13, 25, 4}. Rows carry no key of their own, so inserting or removing one shifts the
	 * index of every later row, while blank lines inside the literal change nothing.
	 */
	public static short[][] frameTable = new short[][]
	{
		
		new short[]{0, 0, 0, 16, 16 },
		new short[]{ 0, 16, 0, 16, 16 },
		new short[]{ 0, 32, 0, 16, 16 },
		new short[]{ 0, 32, 16, 16, 16 },
		new short[]{ 0, 32, 32, 16, 16 },
		new short[]{ 0, 64, 0, 16, 16 },
		new short[]{ 0, 64, 16, 16, 16 },
		new short[]{ 0, 64, 32, 16, 16 },
		new short[]{ 0, 48, 32, 16, 16 },
		new short[]{ 0, 48, 0, 16, 16 },
		new short[]{ 0, 48, 16, 16, 16 },
        new short[]{ 0, 0, 16, 16, 16 },
        new short[]{ 0, 16,	16, 16, 16 },
        new short[]{ 2, 0, 	0,	16, 16 },
        new short[]{ 2, 16,	0, 	16, 16 },
        new short[]{ 2, 32, 0, 	16, 16 },
        new short[]{ 2, 48, 0,	16, 16 },
        new short[]{ 2, 64, 0, 	16, 16 },
        new short[]{ 2, 0,	16, 16, 16 },
        new short[]{ 2, 16, 16, 16, 16 },
        new short[]{ 2, 32, 16, 16, 16 },
        new short[]{ 2, 48, 16, 16, 16 },
        new short[]{ 2, 64, 16, 16, 16 },
        new short[]{ 2, 0,	32, 16, 16 },
        new short[]{ 2, 16, 32, 16, 16 },
        new short[]{ 2, 32, 32, 16, 16 },
        new short[]{ 2, 48, 32, 16, 16 },
        new short[]{ 2, 64, 32,	16, 16 },
        new short[]{ 5, 15,	16, 16, 16 },
        new short[]{ 5, 0, 0, 	16, 16 },
        new short[]{ 5, 0, 16, 	 16, 16 },
        new short[]{ 5, 0, 32,	16, 16 },
        new short[]{ 5, 32, 0,	16, 16 },
        new short[]{ 5, 32, 16, 16, 16 },
        new short[]{ 5, 32, 32, 16, 16 },
        new short[]{ 5, 16, 0,	16, 16 },
        new short[]{ 5, 16, 32, 16, 16 },
        new short[]{ 5, 48, 0,	16, 16 },
        new short[]{ 5, 64, 0, 	16, 16 },
        new short[]{ 5, 80, 0, 	16, 16 },
        new short[]{ 5, 48, 16, 16, 16 },
        new short[]{ 5, 64, 16, 16, 16 },
        new short[]{ 5, 80, 16, 16, 16 },
        new short[]{ 5, 48, 32, 16, 16 },
        new short[]{ 5, 64, 32, 16, 16 },
        new short[]{ 5, 80, 32, 16, 16 },
        new short[]{ 5, 96, 0,	16, 16 },
        new short[]{ 5, 96, 16,	16, 16 },
        new short[]{ 5, 112, 0,	16, 16 },
        new short[]{ 5, 112, 16, 16, 16 },
        new short[]{ 5, 112, 32, 16, 16 },
        new short[]{ 5, 96,	32,	16, 16 },
		new short[]{ 7, 	0, 	0,	27, 22 },
		new short[]{ 7, 	83, 12, 10, 9 },
		new short[]{ 7, 	69, 13, 7, 1 }, 
		new short[]{ 7, 	28, 0, 	18, 22 },
		new short[]{ 7, 	10, 1, 	7, 1 },
		new short[]{ 7, 	47, 0, 	18, 22 },
		new short[]{ 6, 	40, 13, 3, 3 },
		new short[]{ 7, 	67, 0, 	12, 10 },
		new short[]{ 7, 	81, 0, 	14, 12 },
		new short[]{ 7, 	96, 0, 	15, 13 },
		new short[]{ 7, 	113, 0, 18, 15 },
		new short[]{ 7, 	131, 0, 21, 19 },
		new short[]{ 7, 	159, 0, 8, 8 },
		new short[]{ 7, 	157, 10, 11, 11 },
		new short[]{ 37, 	0, 	0,	31, 22 },
		new short[]{ 37, 	19, 30, 19, 14 },
		new short[]{ 37, 	51, 0,	20, 22 },
		new short[]{ 37, 	31, 0,	20, 22 },
		new short[]{ 37, 	15, 22, 13, 8 },
		new short[]{ 37, 	0, 	22, 15, 11 },
		new short[]{ 37, 	0, 	33, 19, 14 },
		new short[]{ 37, 	63, 22, 21, 16 },
		new short[]{ 37, 	38, 22, 25, 18 },
		new short[]{ 37, 	19, 45, 34, 29 },
		new short[]{ 37, 	54, 40, 32, 33 },
		new short[]{ 38, 	0, 	0,	30, 22 },
		new short[]{ 38, 	69, 8,	11, 8 },
		new short[]{ 38, 	49, 0,	20, 22 },
		new short[]{ 38, 	30, 0,	19, 22 },
		new short[]{ 38, 	69, 0,	11, 8 },
		new short[]{ 38, 	62, 22, 14, 11 },
		new short[]{ 38, 	0, 	22, 18, 14 },
		new short[]{ 38, 	18, 22, 20, 16 },
		new short[]{ 38, 	38, 22, 24, 17 },
		new short[]{ 38, 	81, 0,	13, 25 },
		new short[]{ 38, 	81, 0,	13, 25,4 },
		new short[]{ 38, 	94, 0, 	10, 21 },
		new short[]{ 38, 	94, 0, 	10, 21,4 },
		new short[]{ 41, 0, 0, 	14, 46 },
		new short[]{ 41, 0, 0, 	14, 46,4 },
		new short[]{ 41, 14, 0, 	14, 46 },
		new short[]{ 41, 14, 0, 	14, 46,4 },
		new short[]{ 41, 28, 0, 	14, 46 },
		new short[]{ 41, 28, 0, 	14, 46,4 },
		new short[]{ 37, 	67, 77, 15, 15 },
		new short[]{ 37, 	0, 77, 13, 25 },
		new short[]{ 37, 	15, 77, 15, 30 },
		new short[]{ 38, 	0, 	40,	30, 31 },
        new short[]{ 38,    32, 40,  30, 30 },
        new short[]{ 38,   62, 40,  33, 32 },
        new short[]{ 42,   0,   0,  19, 8, 1 },
        new short[]{ 42,   0,   0,  19, 8, 3 },
        new short[]{ 42,   0,   0, 19, 8, 4},
        new short[]{ 42,   0,   0, 19, 8},
        new short[]{ 42,   0,   8, 16, 16, 2},
        new short[]{ 42,   0,  8, 16, 16, 4},
        new short[]{ 42,   0,  8, 16, 16, 5},
        new short[]{ 42,   0,  8, 16, 16},
        
		new short[]{ 3, 	57, 151, 14, 14 },
		new short[]{ 3, 	72, 150, 17, 17 },
		new short[]{ 3, 	90, 147, 21, 20 },
		new short[]{ 3, 	111, 144, 24, 23 },
		new short[]{ 3, 	158, 144, 21, 20 },
		new short[]{ 3, 	179, 144, 21, 20 },
		new short[]{ 3, 	0, 2,	10, 9 },
		new short[]{ 3,     18,0,   34,  27 },
		new short[]{ 3,     52,0,   42,30 },
		new short[]{ 3,     94, 0,  43, 29 },
		new short[]{ 3,     136, 0,  34, 25 },
		new short[]{ 3,     170, 3,  30, 16 },
		new short[]{ 3,     0, 15,  18, 13 },
		new short[]{ 3,     2, 30,  13, 11 },
		new short[]{ 3,     15, 28, 41, 39 },
		new short[]{ 3,     56, 31,  50, 54 },
		new short[]{ 3,     106, 29, 47, 57 },
        new short[]{ 3,     153, 24, 47, 65 },
		new short[]{ 3,     2, 68,  48, 66 },
		new short[]{ 3,     54, 87, 50, 62 },
		new short[]{ 3,     104, 84,  49, 51 },
		new short[]{ 3,     151, 90,  47, 47 },
		new short[]{ 3, 	90, 147, 22, 20 },
		new short[]{ 3, 	136, 144, 21, 19 },
		new short[]{ 3, 	158, 144, 22, 20 },
		new short[]{ 3, 	179, 144, 21, 20 },
		new short[]{ 3, 	186, 137, 5, 4 },
		new short[]{ 3, 	155, 137, 8, 6 },
		new short[]{ 3, 	164, 137, 5, 6 ,4},
		new short[]{ 3, 	171, 137, 6, 6 },
        new short[]{ 3,     178, 138, 7, 5 },
		new short[]{ 3, 	155, 137, 8, 6,4 },
		new short[]{ 3, 	164, 137, 5, 6 },
		new short[]{ 3, 	171, 137, 6, 6 ,4},
		new short[]{ 3,     178, 138, 7, 5,4},
		new short[]{ 3, 	109, 135, 11, 8,4},
        new short[]{ 3, 	121, 135, 8, 9,4},
        new short[]{ 3, 	131, 135, 10, 8,4},
        new short[]{ 3, 	142, 135, 10, 8 ,4},
        new short[]{ 3, 	109, 135, 11, 8},
        new short[]{ 3, 	121, 135, 8, 9},
        new short[]{ 3, 	131, 135, 10, 8},
        new short[]{ 3, 	142, 135, 10, 8 },
        new short[]{ 7,     152, 0, 2, 15},
        new short[]{ 3,     2, 143, 10, 23},
        new short[]{ 3,     15, 139, 18, 27},
        new short[]{ 3,     32, 136, 24, 31},
        new short[]{ 3,     4, 139, 29, 13},
        new short[]{ 3,     0, 45, 11, 15},
        new short[]{ 7,     156, 0, 1, 19},
        new short[]{ 6,     10, 0, 4, 19},
        new short[]{ 6,     10, 0, 4, 19,4},
        new short[]{ 38,     79, 23, 3, 14},
        new short[]{ 38,    76, 24, 2, 9},
        new short[]{ 40,    0, 0, 5, 13},
        new short[]{ 40,    0, 13, 5, 10},
        new short[]{ 40,    30, 10, 5, 13},
        new short[]{ 40,    30, 0, 5, 10},
        new short[]{ 40,    6, 7, 13, 5},
        new short[]{ 40,    19, 7, 10, 5},
        new short[]{ 40,    16, 1, 13, 5},
        new short[]{ 40,    6, 1, 10, 5},
        
        new short[]{ 40,    87, 0, 9, 11},
        new short[]{ 40,    94, 9, 7, 9},
        new short[]{ 40,    63, 1, 9, 7},
        new short[]{ 40,    54, 6, 11, 9},
        
        new short[]{ 40,    77, 0, 9, 11},
        new short[]{ 40,    72, 9, 7, 9},
        new short[]{ 40,    35, 1, 9, 7},
        new short[]{ 40,    42, 6, 11, 9},
        
		new short[]{ 37, 	0, 59, 2, 18,5 },
		new short[]{ 37, 	0, 59, 2, 18 },
		new short[]{ 37, 	0, 59, 2, 18,1 },
		new short[]{ 37, 	0, 59, 2, 18 ,3},
		new short[]{ 37, 	3, 47, 16, 16 },
		new short[]{ 37, 	3, 47, 16, 16 ,4},
		new short[]{ 37, 	3, 47, 16, 16 ,2},
		new short[]{ 3, 	1, 2,	9, 9,5 },
        new short[]{ 3,     57, 151, 14, 14,5 },
        new short[]{ 3, 111, 144, 24, 23 ,5},
        new short[]{ 3, 36, 137, 18, 30 ,5},
        new short[]{ 6,     25, 3, 7, 13},
        new short[]{ 6,     26, 16, 5, 7},
        new short[]{ 6,     19, 12, 4, 4},
        new short[]{ 6,     19, 2, 6, 6},
        
        new short[]{ 6,     54,1,14,14},
        
        new short[]{ 6,     49, 3, 4, 10,5},
        new short[]{ 6,     49, 3, 4, 10},
        new short[]{ 6,     49, 3, 4, 10,1},
        new short[]{ 6,     49, 3, 4, 10,3},
        
        new short[]{ 6,     52,15, 8, 8,1},
        new short[]{ 6,     52,15, 8, 8,2},
        new short[]{ 6,     52,15, 8, 8},
        new short[]{ 6,     52,15, 8, 8,3},
        new short[]{ 6,     1, 23, 6,8},
        new short[]{ 6,     12, 24, 6,7},
        new short[]{ 6,     18, 25, 8,5,4},
        new short[]{ 6,     12, 24, 6,7,4},
        new short[]{ 6,     95, 24, 8,8},
        new short[]{ 6,     35, 20, 12,11},
        new short[]{ 6,     82, 14, 12,11},
        new short[]{ 6,     84, 0, 9,13},
        new short[]{ 6,     95, 0, 9,13},
        new short[]{ 6,     68, 0, 16,15},
        new short[]{ 6,     64, 16, 16,15},
        
        new short[]{ 14,    0, 0, 24,19,5},
        new short[]{ 14,    0, 0, 24,19},
        new short[]{ 14,    43,  1, 22, 11,4},
        new short[]{ 14,    43,  1, 22, 11},
        new short[]{ 14,    66, 0, 20, 13,4},
        new short[]{ 14,    24, 0, 18, 16,4},
        new short[]{ 14,    66, 0, 20, 13},
        new short[]{ 14,    24, 0, 18, 16},
        
        new short[]{ 18,    0, 0, 17,22},
        new short[]{ 18,    120, 0, 14, 22,4},
        new short[]{ 18,    99,1, 7,22},
        new short[]{ 18,    107, 1, 13, 22},
        new short[]{ 18,    78, 0, 21, 22,5},
        new short[]{ 18,    107, 1, 13, 22,4},
        new short[]{ 18,    120, 0, 14, 22},
        new short[]{ 18,    99, 1, 7, 22,4},
        
        new short[]{ 8,     0, 0, 32, 22},
        new short[]{ 8,     33,0, 33, 22},
        new short[]{ 8,     66, 0, 34, 22},
        new short[]{ 8,     0,  24, 32, 22},
        new short[]{ 8,     33, 24, 33, 22},
        new short[]{ 8,     66, 24, 34, 22},
        
        new short[]{ 18,    78, 0, 21, 23},
        new short[]{ 18,    17,0,21,16},
        new short[]{ 18,    38, 0, 21, 13},
        new short[]{ 18,    59, 0, 19, 18},
        
        new short[]{ 9,     0, 0, 29, 28},
        new short[]{ 9,     30, 0, 21, 27},
        new short[]{ 9,     52, 0, 8, 27},
        new short[]{ 9,     61, 0, 21, 27},
        new short[]{ 9,     83, 0, 29, 27},
        new short[]{ 9,     52, 0, 8, 27,4},
        
        new short[]{ 11,    63, 0, 17, 20},
        new short[]{ 11,    63, 0, 17, 20,5},
        new short[]{ 11,    0, 1, 20, 17},
        new short[]{ 11,    0, 1, 20, 17,4},
        new short[]{ 11,    41, 3, 20, 15},
        new short[]{ 11,    21, 2, 19, 16},
        new short[]{ 11,    41, 3, 20, 15,4},
        new short[]{ 11,    21, 2, 19, 16,4},
        
        new short[]{ 33,    0, 0, 10, 19},
        new short[]{ 33,    93, 9, 9, 10},
        new short[]{ 33,    10, 0, 11, 19},
        new short[]{ 33,    21, 0, 21, 19},
        new short[]{ 33,    88, 0, 5, 19},
        new short[]{ 33,    42, 0, 8, 19},
        new short[]{ 33,    50, 0, 17, 19},
        new short[]{ 33,    67, 0, 21, 19},
        
        new short[]{ 36,    0, 0, 44,35},
        new short[]{ 36,    85, 0, 41,35},
        new short[]{ 36,    44, 0, 41,35},
        
        new short[]{ 12,    1,17, 15, 16},
        new short[]{ 12,    1,1, 15, 16},
        new short[]{ 12,    22,0, 11, 31},
        
        new short[]{ 34,    0,0, 19, 24},
        new short[]{ 34,    40,26, 17, 24,5},
        new short[]{ 34,    0, 26, 8, 24,2},
        new short[]{ 34,    8, 26, 13, 24,2},
        new short[]{ 34,    21,26, 20, 24,2},
        
        new short[]{ 34,    19,0, 19, 8},
        new short[]{ 34,    19,8, 19, 13},
        new short[]{ 34,    38,0, 19, 21},
        
        new short[]{ 10,    0,0, 64, 61},
        new short[]{ 10,    65,0, 63, 61},
        
        new short[]{ 13,    2,0, 68, 55},
        new short[]{ 13,    70,0, 68, 54},
        
        new short[]{ 29,    0,0, 63, 42},
        new short[]{ 29,    63,0, 63, 42},
        
        new short[]{ 30,    0,0, 59, 45},
        new short[]{ 30,    59,0, 59, 45},
        
        new short[]{ 31,    0,0, 21, 40},
        
        new short[]{ 31,    0,0, 21, 40,4},
        new short[]{ 31,    21,0, 21, 40},
        
        new short[]{ 31,    21,0, 21, 40,4},
        
        new short[]{ 16,    1,1, 36, 36},
        new short[]{ 32,    0,36, 33, 48},
        new short[]{ 32,    37,0, 23, 32},
        new short[]{ 32,    83,0, 32, 32},
        
        new short[]{ 32,    77,46, 31, 18},
        new short[]{ 32,    77,32, 30, 13},
        new short[]{ 32,    103,25, 10, 14},
        new short[]{ 32,    60,0, 23, 32},
        
        new short[]{ 32,    0,0, 37, 36},
        new short[]{ 32,    33,36, 44, 40},
        
        new short[]{ 4,    0,0, 26, 37},
        new short[]{ 4,    0,39, 27, 38},
        new short[]{ 4,    27,2, 26, 34},
        new short[]{ 4,    27,41, 27, 31},
        new short[]{ 4,    54,1, 26, 35},
        new short[]{ 4,    81,2, 28, 34},
        new short[]{ 4,    83,39, 27, 35},
        new short[]{ 4,    55,39, 27, 33},
        new short[]{ 4,    111,43, 26, 34},
        
        new short[]{ 15,    0,0, 33, 28,4},
        new short[]{ 15,    28,19, 15, 24},
        new short[]{ 15,    28,19, 15, 24,5},
        
        new short[]{ 15,    33,2, 29, 12},
        new short[]{ 15,    33,2, 29, 12,4},
        new short[]{ 15,    42,14, 27, 17,4},
        new short[]{ 15,    43,31, 27, 14},
        new short[]{ 15,    42,14, 27, 17},
        new short[]{ 15,    43,31, 27, 14,4},
        new short[]{ 15,    70,0, 17, 16},
        
        new short[]{ 6,    49,5, 4, 3,4},
        new short[]{ 15,    0,0, 33, 28},
        new short[]{ 15,    0,28, 28, 19},
        new short[]{ 15,    0,28, 28, 19,1},
        
        new short[]{ 17,0,0,176,101},
        new short[]{ 17,0,101,117,76},
        new short[]{ 17,147, 150, 29, 21},
        new short[]{ 17,120,101, 56, 41},
        
        
        new short[]{ 22,0,0, 63, 57},
        new short[]{ 22,64,0, 62, 57},
        
        new short[]{ 16,0,0,37,37},
        
        new short[]{ 23,0,0, 54,40},
        new short[]{ 23,54,0, 54,40},
        
        new short[]{ 35,0,0, 16,32},
        new short[]{ 35,16,0, 16,32},
        
        new short[]{ 20,0,0,65,93},
        
        new short[]{24,0, 0, 20,24},
        new short[]{24,33,0, 8,14},
        new short[]{24,21,0, 10,20},
        
        new short[]{20,66,0,65,93},
        
        new short[]{21,0,0,107,81},
        new short[]{24,42,0, 23,21},
        new short[]{21,0,82,107,81},
        
        new short[]{28,0,0,120,76},
        new short[]{28,120,0,10,38},
        new short[]{28,106,135,24,17},
        new short[]{28,120,38,7,33},
        new short[]{28,0,76,103,76},
        new short[]{28,102,75,18,24},
        
        new short[]{27,0,0,86,83},
        new short[]{27,86,0,10,39},
        new short[]{27,86,39,7,33},
        new short[]{27,0,83,86,83},
        
        new short[]{1,0,0,17,27},
        new short[]{1,17,1,31,50},
        
        new short[]{19,0,0,16,16},
        new short[]{19,16,0,16,16},
        new short[]{19,16,16,16,16},
        new short[]{19,16,32,16,16},
        new short[]{19,48,0,16,16},
        new short[]{19,48,16,16,16},
        new short[]{19,48,32,16,16},
        new short[]{19,31,0,16,16},
        new short[]{19,32,32,16,16},
        new short[]{19,32,16,16,16},
        new short[]{19,64,0,16,16},
        new short[]{19,80,0,16,16},
        new short[]{19,80,16,16,16},
        new short[]{19,64,16,16,16},
        new short[]{19,80,32,16,16},
        new short[]{19,64,32,16,16},
        new short[]{19,0,32,16,16},
        new short[]{19,0,16,16,16},
        new short[]{19,0,16,16,16,4},
        
        new short[]{19,0,48,16,16},
        new short[]{19,16,48,16,16},
        new short[]{19,0,64,16,16},
        new short[]{19,16,64,16,16},
        
        new short[]{19,32,48,16,16},
        new short[]{19,48,48,16,16},
        new short[]{19,64,48,16,16},
        new short[]{19,64,64,16,16},
        new short[]{19,48,64,16,16},
        new short[]{19,32,64,16,16},
        new short[]{19,32,80,16,16},
        new short[]{19,48,80,16,16},
        new short[]{19,64,80,16,16},
        new short[]{19,80,47,16,16},
        new short[]{19,80,64,16,16},
        new short[]{19,80,64,16,16,1},
        new short[]{19,80,64,16,16,3},
        
        new short[]{19,80,80,16,16},
        new short[]{19,16,80,16,16},
        new short[]{19,0,80,16,16},
        
        new short[]{25,0,0,16,16},
        new short[]{25,16,0,16,16},
        new short[]{25,32,0,16,16},
        new short[]{25,48,0,16,16},
        new short[]{25,64,0,16,16},
        
        new short[]{25,0,16,16,16},
        new short[]{25,16,16,16,16},
        new short[]{25,32,16,16,16},
        new short[]{25,48,16,16,16},
        new short[]{25,64,16,16,16},
        new short[]{25,0,32,16,16},
        new short[]{25,16,32,16,16},
        new short[]{25,32,32,16,16},
        new short[]{25,48,32,16,16},
        new short[]{25,64,32,16,16},
        
        new short[]{25,0,48,16,16},
        new short[]{25,16,48,16,16},
        new short[]{25,32,48,16,16},
        new short[]{25,48,48,16,16},
        new short[]{25,64,48,16,16},
        
        
        new short[]{25,0,64,16,16},
        new short[]{25,80,0,16,16},
        new short[]{25,96,0,16,16},
        new short[]{25,80,16,16,16},
        new short[]{25,96,16,16,16},
        new short[]{25,112,0,16,16},
        
        new short[]{25,112,16,16,16},
        new short[]{25,112,32,16,16},
        new short[]{25,80,32,16,16},
        new short[]{25,96,32,16,16},
        new short[]{25,80,48,16,16},
        new short[]{25,96,48,16,16},
        new short[]{25,80,64,16,16},
        new short[]{25,96,64,16,16},
        new short[]{25,16,64,16,16},
        
        new short[]{25,32,64,16,16},
        new short[]{25,48,64,16,16},
        new short[]{25,64,64,16,16},
        new short[]{25,80,80,16,16},
        new short[]{25,96,80,16,16},
        new short[]{25,112,80,16,16},
        
        new short[]{25,0,80,16,16},
        new short[]{25,16,80,16,16},
        new short[]{25,0,96,16,16},
        new short[]{25,16,96,16,16},
        new short[]{25,32,80,16,16},
        new short[]{25,48,80,16,16},
        
        new short[]{25,32,96,16,16},
        new short[]{25,48,96,16,16},
        new short[]{25,64,96,16,16},
        new short[]{25,64,80,16,16},
        new short[]{25,80,96,16,16},
        new short[]{25,112,96,16,16},
        new short[]{25,96,96,16,16},
        
        new short[]{26,0,0,16,16},
        new short[]{26,16,0,16,16},
        new short[]{26,32,0,16,16},
        
        new short[]{26,0,16,16,16},
        new short[]{26,16,16,16,16},
        
        new short[]{26,0,32,16,16,4},
        new short[]{26,0,32,16,16},
        new short[]{26,0,48,16,16,4},
        new short[]{26,0,48,16,16},
        new short[]{26,0,64,16,16,4},
        new short[]{26,0,64,16,16},
        new short[]{26,48,48,16,16,4},
        new short[]{26,48,48,16,16},
        new short[]{26,48,64,16,16,4},
        new short[]{26,48,64,16,16},
        
        new short[]{26,16,32,16,16,4},
        new short[]{26,16,32,16,16},
        new short[]{26,32,32,16,16,4},
        new short[]{26,32,32,16,16},
        new short[]{26,16,48,16,16,4},        
        new short[]{26,16,48,16,16},
        new short[]{26,32,48,16,16,4},
        new short[]{26,32,48,16,16},
        new short[]{26,16,64,16,16,4},
        new short[]{26,16,64,16,16},
        new short[]{26,32,64,16,16,4},
        new short[]{26,32,64,16,16},
        
        new short[]{26,64,48,16,16,4},
        new short[]{26,64,48,16,16},
        new short[]{26,80,48,16,16,4},
        new short[]{26,80,48,16,16},
        new short[]{26,64,64,16,16,4},
        
        new short[]{26,48,0,16,16,4},
        new short[]{26,48,0,16,16},
        new short[]{26,64,0,16,16},
        new short[]{26,64,64,16,16},
        new short[]{26,80,0,16,16},
        
        new short[]{26,48,16,16,16,4},
        new short[]{26,48,16,16,16},
        new short[]{26,64,16,16,16},
        new short[]{26,48,32,16,16,4},
        new short[]{26,48,32,16,16},
        
        new short[]{26,80,16,16,16},
        new short[]{26,80,32,16,16},
        new short[]{26,80,32,16,16,4},
        new short[]{26,32,16,16,16,4},
        new short[]{26,32,16,16,16},
        new short[]{26,64,32,16,16,4},
        new short[]{26,64,32,16,16},
        new short[]{26,80,64,16,16,4},
        new short[]{26,80,64,16,16},       
       
        

	};
	
				


	
	/**
	 * Holds 0, 1, 2 or 3 as assigned in startApp. Values 1, 2 and 3 each stand for one exact
	 * MIDlet-Vendor string, and 0 covers every other value. As a static int it reads 0 until
	 * startApp first assigns it.
	 */
	public static int vendorMode;
	
	public Midlet() 
	{
	    // Storing this here is what later lets the static exitApp call notifyDestroyed. The
	    // platform creates the MIDlet through this public no-argument constructor, so the field is
	    // set before startApp ever runs.
	    instance = this;
	}
	
	
	/**
	 * Under the MIDP lifecycle, the platform calls this on first start and again on each resume
	 * after a pause. Every call therefore builds a new canvas and recomputes vendorMode.
	 */
	public final void startApp()
	{
		// The canvas is built before vendorMode is assigned below. On the first start, anything
		// the PlaneGameCanvas constructor reads from vendorMode sees the default 0. On a later
		// resume it sees the value left by the previous call. This class keeps no reference to the
		// new canvas.
		new PlaneGameCanvas(this);
		
		// Each branch looks the attribute up again and compares it with equals, which is
		// case-sensitive, so a vendor string that differs only in letter case falls through to
		// mode 0. For example, a value matching the second string stores 2 after two lookups,
		// while an unmatched value takes three lookups before 0 is stored. Adding a vendor means
		// adding a branch before the final else and a new number that readers of vendorMode
		// understand.
		if( getAppProperty( "MIDlet-Vendor" ).equals("MTHREE") ) 
			vendorMode =1;
		else if( getAppProperty( "MIDlet-Vendor" ).equals("DOWN2") ) 
			vendorMode =2;
		else if( getAppProperty( "MIDlet-Vendor" ).equals("TOM") ) 
			vendorMode =3;			
		else 
			vendorMode =0;
		
	}
		
	/**
	 * The empty body releases or stops nothing when the platform pauses the MIDlet. Any resume
	 * re-enters startApp, which rebuilds the canvas.
	 */
	public final void pauseApp()
	{
	}

	/**
	 * Ignores unconditional and never throws MIDletStateChangeException, so a destroy request from
	 * the platform is always accepted. No cleanup happens here. Because exitApp ends the
	 * application with notifyDestroyed, that path does not pass through this method at all.
	 */
	public final void destroyApp( boolean unconditional )
	{
	}
	
	/**
	 * Being static, this lets any code end the application without holding the MIDlet. It depends
	 * on instance being non-null, which holds from construction until the first call here.
	 */
	public static void exitApp()
	{
		// notifyDestroyed tells the platform the MIDlet has already entered the destroyed state,
		// so the platform does not call destroyApp afterwards. It must run before the field is
		// cleared, because it is reached through that field.
		instance.notifyDestroyed();
		// Clearing the static reference returns instance to null, the same state it had before the
		// constructor ran.
		instance = null;
	}
	
}
