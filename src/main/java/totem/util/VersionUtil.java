/*
 * Compares dotted version strings numerically, one part at a time, so 1.10 counts as newer than
 * 1.2. isNewVersion splits both strings with splitStringWithDot and returns true only when the new
 * version is strictly greater. Null input, equal versions and non-numeric parts all give false.
 */
package totem.util;

import java.util.ArrayList;

public class VersionUtil {

    public static boolean isNewVersion(String newVersion, String oldVersion){

        LogUtil.d("oldVersion = " + oldVersion);
        LogUtil.d("newVersion = " + newVersion);

        if( oldVersion == null || newVersion == null ){
            return false;
        }

        try{
            String [] oldVersions = splitStringWithDot(oldVersion);
            String [] newVersions = splitStringWithDot(newVersion);
            int minCount = oldVersions.length < newVersions.length ? oldVersions.length : newVersions.length;

            for( int i = 0; i < minCount; i ++ ){
                if( Integer.valueOf(oldVersions[i]) < Integer.valueOf(newVersions[i])){
                    LogUtil.d("case 1 is newer");
                    return true;
                } else if ( Integer.valueOf(oldVersions[i]) > Integer.valueOf(newVersions[i])){
                    LogUtil.d("case 2 is not newer");
                    return false;
                }
            }

            // When all shared parts match, the longer new version wins, so new 1.0 against old 1
            // is newer.
            if ( minCount < newVersions.length ){
                LogUtil.d("case 3 is newer");
                return true;
            } else if ( minCount < oldVersions.length ){
                LogUtil.d("case 4 is not newer");
                return false;
            } else {
                LogUtil.d("case 5 is not newer");
                return false;
            }
        } catch ( Exception e ){
            e.printStackTrace();
        }
        LogUtil.d("is not newer");
        return false;
    }

    
    /**
     * Empty segments are dropped, so 1..2. gives [1, 2] and an empty string gives an empty array.
     * With an empty old version, any non-empty numeric new version then counts as newer.
     */
    public static String[] splitStringWithDot(String content) {
        
        ArrayList< String > result = new ArrayList< String >();
        int contentLen = content.length();
        StringBuilder wordBuilder = new StringBuilder();
        for (int i = 0; i < contentLen; ++ i) {
          
            char currentChar = content.charAt(i);
            if (currentChar == '.') {
                if (wordBuilder.length() > 0) {
                    result.add(wordBuilder.toString());
                    wordBuilder = new StringBuilder(); 
                }
            } else {
                wordBuilder.append(currentChar);
            }
        }
        if (wordBuilder.length() > 0) {
            result.add(wordBuilder.toString());
        }
        return result.toArray(new String[result.size()]);
    }

}
