/**
 * Parses and checks one level description from a string array. Entry 0 is a title line, optionally
 * followed by a newline and a description. Each object then takes seven entries: a type letter, a
 * colour letter and five integers. If every entry checks out, it fills per-object type, colour and
 * parameter arrays and counts each object kind. It also folds the text and all values into two
 * 28-bit checksums that become the five-letter levelCode. isValid reports success; otherwise the
 * arrays and the code stay unset.
 */
class LevelInfo {
	public String levelName = "";
	public String levelText = "";
	public String levelDesc = "";
	public String levelCode;
	public int levelNum;

	public int numDfly, numEye,	numFrog, numGen, numJar, numSpider, numWall, numZap;

	public int numObjects;
	public int[] type;
	public int[] numColor;
	public int[][] param;

	public static final int DRAGONFLY = 0;
	public static final int EYE = 1;
	public static final int FROG = 2;
	public static final int GENERATOR = 3;
	public static final int JAR = 4;
	public static final int SPIDER = 5;
	public static final int ZAPPER = 6;
	public static final int WALL = 7;

	public static final int CYAN = 0;
	public static final int GREEN = 1;
	public static final int YELLOW = 2;
	public static final int RED = 3;
	public static final int NONE = 4;

	public boolean isValid = true;
	private static final int PARAMS = 7;
	public int checkSum1;
	public int checkSum2;
	public char[] codes;

	LevelInfo (String[] vLevelInfo, int numArg, int levelNumber) {
		int indexOb, indexC;
		numDfly = numEye = numFrog = numGen = numJar = numSpider = numWall = numZap = 0;
		this.levelText = vLevelInfo[0];

		indexOb = vLevelInfo[0].indexOf ('\n');
		if (indexOb >= 0) {
			levelName = levelText.substring (0, indexOb);
			levelDesc = levelText.substring (indexOb + 1);
		}
		else {
			levelName = levelText;
			levelDesc = "";
		}

		this.levelNum = levelNumber;

		// check entries
		for (int i = 1; i < numArg; i++) {
			// i % 7 gives each entry its role: 1 is the type letter, 2 is the colour letter, and 3
			// to 6 and 0 are integers.
			switch (i % PARAMS) {
				case 1:
					indexOb = "DEFGJSWZdefgjswz".indexOf (vLevelInfo[i].charAt(0));
					if (indexOb < 0) {
						isValid = false;
						System.out.println ("obcode: " + vLevelInfo[i]);
					}
					break;
				case 2:
					indexC = "CGNRYcgnry".indexOf (vLevelInfo[i].charAt (0));
					if (indexC < 0) {
						isValid = false;
						System.out.println ("ccode: " + vLevelInfo[i]);
					}
					break;
				default:
					try {
						Integer.parseInt (vLevelInfo[i]);
					}
					catch (Exception e) { // not a valid integer
						isValid = false;
						System.out.println ("ivalue: " + vLevelInfo[i]);
					}
					break;
			}
		}
		// Entry 0 plus whole groups of seven are required, so numArg % 7 must be 1; for example,
		// 15 arguments make two objects.
		if (numArg % PARAMS != 1) {
			isValid = false;
			System.out.println ("numarg: " + numArg);
		}

		if (isValid) {
			// Both sums start from the level number and mix in each character of levelText.
			// checkSum1 folds its high bits back, shifts and XORs, checkSum2 simply adds, and both
			// are kept to 28 bits.
			checkSum1 = levelNumber + 3567511;
			checkSum2 = levelNumber + 1457315;
			for (int i = 0; i < levelText.length(); i++) {
				char c = levelText.charAt (i);
				checkSum1 ^= (checkSum1 >> 15);
				checkSum1 = (checkSum1 << (c & 0x3) ^ c) & 0xFFFFFFF;
				checkSum2 = (checkSum2 + c) & 0xFFFFFFF;
			}
			numObjects = (numArg - 1) / PARAMS;
			type = new int[numObjects];
			numColor = new int[numObjects];
			param = new int[numObjects][5];
			// count moves to the next object after each entry with i % 7 == 0, the last of its
			// seven.
			for (int i = 1, count = 0; i < numArg; i++) {
				switch (i % PARAMS) {
					case 1:
						switch (vLevelInfo[i].charAt(0)) {
							case 'd':
							case 'D':
								type[count] = DRAGONFLY;
								numDfly++;
								break;
							case 'e':
							case 'E':
								type[count] = EYE;
								numEye++;
								break;
							case 'f':
							case 'F':
								type[count] = FROG;
								numFrog++;
								break;
							case 'g':
							case 'G':
								type[count] = GENERATOR;
								numGen++;
								break;
							case 'j':
							case 'J':
								type[count] = JAR;
								numJar++;
								break;
							case 's':
							case 'S':
								type[count] = SPIDER;
								numSpider++;
								break;
							case 'w':
							case 'W':
								type[count] = WALL;
								numWall++;
								break;
							case 'z':
							case 'Z':
								type[count] = ZAPPER;
								numZap++;
								break;
						}
						checkSum1 ^= (checkSum1 >> 15);
						checkSum1 = (checkSum1 << 1 ^ type[count]) & 0xFFFFFFF;
						checkSum2 = (checkSum2 + type[count]) & 0xFFFFFFF;
						break;
					case 2:
						switch (vLevelInfo[i].charAt(0)) {
							case 'c':
							case 'C':
								numColor[count] = CYAN;
								break;
							case 'g':
							case 'G':
								numColor[count] = GREEN;
								break;
							case 'n':
							case 'N':
								numColor[count] = NONE;
								break;
							case 'r':
							case 'R':
								numColor[count] = RED;
								break;
							case 'y':
							case 'Y':
								numColor[count] = YELLOW;
								break;
						}
						checkSum1 ^= (checkSum1 >> 15);
						checkSum1 = (checkSum1 << 1 ^ numColor[count]) & 0xFFFFFFF;
						checkSum2 = (checkSum2 + numColor[count]) & 0xFFFFFFF;
						break;
					default:
						try {
							// Maps entry roles 3, 4, 5, 6 and 0 to param slots 0 to 4; for
							// example, i=10 gives (10+4)%7=0, and i=14 gives 4.
							int index = (i + PARAMS - 3)%(PARAMS);
							param[count][index] = Integer.parseInt (vLevelInfo[i]);
							checkSum1 ^= (checkSum1 >> 15);
							checkSum1 = (checkSum1 << 1 ^ param[count][index]) & 0xFFFFFFF;
							checkSum2 = (checkSum2 + param[count][index]) & 0xFFFFFFF;
						}
						catch (Exception e) { // not a valid integer
							isValid = false;
						}
						break;
				}
				if (i % PARAMS == 0) {
					count++;
				}
			}
		}
		if (isValid) {
			// create codes from checksum
			int n = checkSum1 ^ checkSum2;
			codes = new char[5];
			for (int i = 0; i < 5; i++) {
				// Writes n in base 26 with the least significant digit first and keeps only five
				// digits; for example, n=27 gives "BBAAA".
				int rem = n % 26;
				codes[i] = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt (rem);
				n = n / 26;
			}
			levelCode = new String (codes);
		}
	}
}
