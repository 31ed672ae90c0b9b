/*
 * Converts a number string between bases 2, 8, 10 and 16, with an optional fractional part after a
 * point. Every conversion passes through decimal: calAll turns the input into a decimal string
 * with anyBaseToDecimal, then turns that string into each other base with decimalToAnyBase. Whole
 * parts use long arithmetic and fractional parts use double arithmetic. Four static flags record
 * which outputs were cut or rounded; calAll clears them at the start of each run and the caller
 * reads them afterwards, so they describe only the latest run.
 */
package com.melrerex.numberconverterbinaryoctaldecimalhex;

import android.util.Log;

import java.math.BigDecimal;

public class Cal {

    /**
     * Static, so one set of flags serves every caller; the calling screen reads them to show
     * approximate labels and also resets them itself.
     */
    public static boolean resDes_apx = false;
    public static boolean resBin_apx = false;
    public static boolean resOct_apx = false;
    public static boolean resHex_apx = false;

    /**
     * Returns {decimal, binary, octal, hex}; the slot of the input base gets the input unchanged,
     * so e.g. "A" in base 16 gives {"10", "1010", "12", "A"}.
     */
    public static String[] calAll(String inputString, int inputBase) {
        // Reset first because the helpers only ever set flags to true, never back to false.
        resDes_apx = false;
        resBin_apx = false;
        resOct_apx = false;
        resHex_apx = false;

        showLog("Input : " + inputString);

        String[] result = new String[4];
        String decimalString;
        String binaryString;
        String octalString;
        String hexString;

        if (inputBase == 10) {
            decimalString = inputString;
        } else {
            decimalString = anyBaseToDecimal(inputString, inputBase);
        }
        showLog("decimalResult : " + decimalString);

        // Each other base is derived from the decimal string, not from the raw input.
        if (inputBase == 2) {
            binaryString = inputString;
        } else {
            binaryString = decimalToAnyBase(decimalString, 2);
        }
        showLog("binaryResult : " + binaryString);

        if (inputBase == 8) {
            octalString = inputString;
        } else {
            octalString = decimalToAnyBase(decimalString, 8);
        }
        showLog("octalResult : " + octalString);

        if (inputBase == 16) {
            hexString = inputString;
        } else {
            hexString = decimalToAnyBase(decimalString, 16);
        }
        showLog("hexResult : " + hexString);

        result[0] = decimalString;
        result[1] = binaryString;
        result[2] = octalString;
        result[3] = hexString;

        return result;
    }

    /**
     * Splits at the first point only when a digit follows it; the fraction keeps its leading point
     * so it parses as a double, e.g. "10.5" to base 2 becomes "1010" + ".1" = "1010.1". A trailing
     * point, as in "10.", goes whole to the integer path, which strips it.
     */
    public static String decimalToAnyBase(String decimalString, int base) {
        if (decimalString.contains(".") && !decimalString.endsWith(".")) {
            String beforePoint = decimalString.substring(0, decimalString.indexOf("."));
            String afterPoint = decimalString.substring(decimalString.indexOf("."));
            return decimalToAnyBaseBeforePoint(beforePoint, base) + decimalToAnyBaseAfterPoint(afterPoint, base);
        } else {
            return decimalToAnyBaseBeforePoint(decimalString, base);
        }
    }

    /**
     * Repeated division, each remainder becoming the next digit to the left: 10 in base 2 gives
     * remainders 0, 1, 0, 1 and builds "1010". Empty input gives "0"; Long.parseLong throws
     * NumberFormatException on text that is not an optional sign and digits.
     */
    public static String decimalToAnyBaseBeforePoint(String decimalString, int base) {
        if (decimalString.equals("")) return "0";

        if (decimalString.endsWith(".")) {
            decimalString = decimalString.substring(0, decimalString.length() - 1);
        }

        StringBuilder sb = new StringBuilder();
        long fromDec = Long.parseLong(decimalString);
        if (fromDec == 0) {
            return "0";
        }
        while (fromDec > 0) {
            long i = fromDec % base;
            // Remainders 10 to 15 occur only in base 16 and become A to F; smaller remainders are
            // inserted as their number.
            if (i == 10) {
                sb.insert(0, 'A');
            } else if (i == 11) {
                sb.insert(0, 'B');
            } else if (i == 12) {
                sb.insert(0, 'C');
            } else if (i == 13) {
                sb.insert(0, 'D');
            } else if (i == 14) {
                sb.insert(0, 'E');
            } else if (i == 15) {
                sb.insert(0, 'F');
            } else {
                sb.insert(0, i);
            }
            fromDec = fromDec / base;
        }
        return sb.toString();
    }

    /**
     * Repeated multiplication: the integer part of fraction times base is the next digit and the
     * rest carries on, e.g. 0.5 in base 2 gives 1.0, digit 1, remainder 0, result ".1". A zero
     * fraction gives ".0".
     */
    public static String decimalToAnyBaseAfterPoint(String decimalString, int base) {
        double dd = Double.parseDouble(decimalString);
        if (dd == 0) { //It was a whole number to start off with
            return ".0";
        }
        StringBuilder sb = new StringBuilder(".");
        while (dd > 0.0) {
            dd *= base;
            long i = (long) dd;
            if (i == 10) {
                sb.append('A');
            } else if (i == 11) {
                sb.append('B');
            } else if (i == 12) {
                sb.append('C');
            } else if (i == 13) {
                sb.append('D');
            } else if (i == 14) {
                sb.append('E');
            } else if (i == 15) {
                sb.append('F');
            } else {
                sb.append(i);
            }
            dd = dd - i;
            // The builder holds the point plus at most 12 digits; if a remainder is still left
            // then, the output is cut and that base's flag set. E.g. 0.1 in base 2 does not reach
            // zero within 12 digits, so it is cut and flagged.
            if (dd > 0.0 && sb.length() > 12) {
                if (base == 2) {
                    resBin_apx = true;
                } else if (base == 8) {
                    resOct_apx = true;
                } else if (base == 10) {
                    resDes_apx = true;
                } else if (base == 16) {
                    resHex_apx = true;
                }
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Whole input returns a Long string. Input with a fraction returns the sum as plain text, never
     * in scientific notation, e.g. "A.8" in base 16 gives 10 + 0.5 = "10.5".
     */
    public static String anyBaseToDecimal(String num, int base) {
        // Unlike decimalToAnyBase, the point is dropped from afterPoint here, since
        // anyBaseToDecimalAfterPoint weights digits by their position after it.
        if (num.contains(".") && !num.endsWith(".")) {
            String beforePoint = num.substring(0, num.indexOf("."));
            String afterPoint = num.substring(num.indexOf(".") + 1);

            long beforePointLong = anyBaseToDecimalBeforePoint(beforePoint, base);
            double afterPointDouble = anyBaseToDecimalAfterPoint(afterPoint, base);

            // The decimal is flagged approximate when its plain text is not the sum's exact value.
            if (new BigDecimal(beforePointLong + afterPointDouble).compareTo(BigDecimal.valueOf(beforePointLong + afterPointDouble)) != 0) {
                resDes_apx = true;
            }

            return BigDecimal.valueOf(beforePointLong + afterPointDouble).toPlainString();
        } else {
            // A point with nothing after it is dropped so the value is treated as whole.
            if (num.endsWith(".")) {
                num = num.substring(0, num.length() - 1);
            }
            showLog("number : " + num);
            return Long.toString(anyBaseToDecimalBeforePoint(num, base));
        }
    }

    /**
     * Reads digits right to left so the loop index is the power of the base, e.g. "1F" in base 16:
     * F gives 15 × 1, 1 gives 1 × 16, total 31. Empty input gives 0, and letters A to F count in
     * either case.
     */
    public static long anyBaseToDecimalBeforePoint(String num, int base) {
        if (num.equals("")) return 0;

        if (num.endsWith(".")) {
            num = num.substring(0, num.length() - 1);
        }

        long res = 0;
        for (int i = 0; i < num.length(); i++) {
            char ch = num.charAt(num.length() - 1 - i);
            if (ch == 'A' || ch == 'a') {
                res += 10 * (long) Math.pow(base, i);
            } else if (ch == 'B' || ch == 'b') {
                res += 11 * (long) Math.pow(base, i);
            } else if (ch == 'C' || ch == 'c') {
                res += 12 * (long) Math.pow(base, i);
            } else if (ch == 'D' || ch == 'd') {
                res += 13 * (long) Math.pow(base, i);
            } else if (ch == 'E' || ch == 'e') {
                res += 14 * (long) Math.pow(base, i);
            } else if (ch == 'F' || ch == 'f') {
                res += 15 * (long) Math.pow(base, i);
            } else {
                showLog("Here Executed m1");
                // Other characters take Character.getNumericValue, so '0' to '9' give their digit
                // value.
                res += Character.getNumericValue(ch) * (long) Math.pow(base, i);
            }
        }
        return res;
    }

    /**
     * Left to right, the i-th digit is weighted by base to the power -i, e.g. "8" in base 16 gives
     * 8 × 1/16 = 0.5. Empty input gives 0.
     */
    public static double anyBaseToDecimalAfterPoint(String num, int base) {

        double res = 0;
        for (int i = 1; i <= num.length(); i++) {
            char ch = num.charAt(i - 1);
            if (ch == 'A' || ch == 'a') {
                res += 10 * Math.pow(base, -i);
            } else if (ch == 'B' || ch == 'b') {
                res += 11 * Math.pow(base, -i);
            } else if (ch == 'C' || ch == 'c') {
                res += 12 * Math.pow(base, -i);
            } else if (ch == 'D' || ch == 'd') {
                res += 13 * Math.pow(base, -i);
            } else if (ch == 'E' || ch == 'e') {
                res += 14 * Math.pow(base, -i);
            } else if (ch == 'F' || ch == 'f') {
                res += 15 * Math.pow(base, -i);
            } else {
                res += Character.getNumericValue(ch) * Math.pow(base, -i);
            }
        }
        return res;
    }

    /**
     * Logs under the same tag as the screen, so conversion steps and UI events share one debug
     * stream.
     */
    public static void showLog(String logString) {
        Log.d("MainActivity", logString);
    }

    private void separatedResult(String decimalNum, String binaryNum, String octalNum, String hexNum) {
    }
}
