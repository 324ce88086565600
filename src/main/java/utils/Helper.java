/*
 * Converts bytes and chars between signed, unsigned, hex and binary forms, sets, clears and tests
 * single bits in bytes and ints, and swaps bit pairs within a byte. The swap reads bits with the
 * byte testBit and writes them with the byte setBit. toChar relies on toUnsignedInt.
 * computerVelocity times a fixed exp loop and stores the elapsed milliseconds in
 * computerTimeFactor.
 */
package utils;

public class Helper {

	public double computerTimeFactor = 1.0;

	// 将字节转换为16进制
	public String toHexString(byte value) {
		// Setting 0x100 forces three hex digits, so the substring keeps a leading zero: 0x0A gives
		// "10a", which becomes "0A".
		return Integer.toHexString((value & 0xFF) | 0x100).toUpperCase().substring(1, 3);
	}

	// 将字节转换为二进制
	public String toBitString(byte value) {
		char[] chars = new char[8];
		int mask = 0x01;
		for (int i = 0; i < 8; i++) {
			// Filling from the right puts bit 0 at index 7, so the most significant bit prints
			// first.
			chars[7 - i] = ((value & mask) != 0) ? '1' : '0';
			mask = mask << 1;
		}
		return new String(chars);
	}

	// 将字节转换为无符号整数
	public int toUnsignedInt(byte value) {
		// For -1, 0x7F plus 0x80 gives 255.
		return (value & 0x7F) + (value<0 ?0x80 :0x00);
	}

	// 将无符号整数转换为字节
	public byte fromUnsignedInt(int value) {
		return (byte) value;
	}

	// 将字符转换为字节
	public byte fromChar(char c) {
		return (byte) (c & 0xFF);
	}

	// 将字节转换为字符
	public char toChar(byte value) {
		return (char) toUnsignedInt(value);
	}

	// 设置字节的某一位
	public byte setBit(byte b, int pos) {
		return (byte) (b | (1 << pos));
	}

	// 清除字节的某一位
	public byte clearBit(byte b, int pos) {
		return (byte) (b & ~(1 << pos));
	}

	// 测试字节的某一位
	public boolean testBit(byte b, int pos) {
		if ((b & (1 << pos)) != 0) {
			return true;
		} else {
			return false;
		}
	}

	// 交换字节中的第1、2位以及第5、6位
	public byte exchange2channels(byte value) {
		boolean one = testBit(value, 1);
		boolean two = testBit(value, 2);
		boolean five = testBit(value, 5);
		boolean six = testBit(value, 6);
		// 把1,2和5,6的位清除
		byte result = (byte) (value & 0x99);
		// 按新的设置位设置
		if (two) {
			result = setBit(result, 1);
		}
		if (one) {
			result = setBit(result, 2);
		}
		if (six) {
			result = setBit(result, 5);
		}
		if (five) {
			result = setBit(result, 6);
		}
		return result;
	}
	double expValue;

	// 测量一段固定计算的耗时(毫秒),作为计算机速度系数
	public void computerVelocity() {
		long start = System.nanoTime();
		int i = 0;
		int loop = 3800;
		long time = 0;

		do {
			expValue = Math.exp((i++) * 0.001);
			time = System.nanoTime()-start;
		} while (i < loop);

		double milli = time / 1000000.0;
		// Rounds to two decimals: 1.234 ms becomes 123.9, then 123, then 1.23.
		computerTimeFactor = (int)(milli*100+0.5)/100.0;
	}

	int setBit(int n, int pos) {
		return n | (1 << pos);
	}

	int clearBit(int n, int pos) {
		return n & (~(1 << pos));
	}

	int flipBit(int n, int pos) {
		return n ^ (1 << pos);
	}

	boolean testBit(int n, int pos) {
		int mask = 1 << pos;
		if ((n & mask) == mask) {
			return true;
		} else {
			return false;
		}

	}

}
