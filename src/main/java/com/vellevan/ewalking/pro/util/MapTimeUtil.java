/*
 * Computes on-screen pixel positions for a winding path of heads and for level gates, using dp
 * layout sizes held as static fields of the match-time activity. getAllLocationPx builds bands
 * that run right along a top row, down a connector, back left along a lower row, and down the
 * opposite connector. It converts every slot to pixels. getLocationPxByHeadIndex reads one slot
 * from that list, and getGateLocationByLevelNumber places gates in rows of three that alternate
 * direction.
 */
package com.vellevan.ewalking.pro.util;

import static com.vellevan.ewalking.pro.activity.GOMatchTimeActivity.mGate1IconLeftDpDeleteHalfImage;
import static com.vellevan.ewalking.pro.activity.GOMatchTimeActivity.mGate2IconLeftDpDeleteHalfImage;
import static com.vellevan.ewalking.pro.activity.GOMatchTimeActivity.mGate3IconLeftDpDeleteHalfImage;
import static com.vellevan.ewalking.pro.activity.GOMatchTimeActivity.mGateBetweenHeadAndHeadWidthDp;
import static com.vellevan.ewalking.pro.activity.GOMatchTimeActivity.mGateHeightDp;
import static com.vellevan.ewalking.pro.activity.GOMatchTimeActivity.mGateHeightHalfDp;
import static com.vellevan.ewalking.pro.activity.GOMatchTimeActivity.mHeadLayoutTopDp;
import static com.vellevan.ewalking.pro.activity.GOMatchTimeActivity.mLineLeftWidth;
import static com.vellevan.ewalking.pro.activity.GOMatchTimeActivity.mLineRightWidth;

import java.util.ArrayList;

/**
 * 地图时间
 */

public class MapTimeUtil {

    /**
     * Returns the stored slot, or a new {0, 0} when the list is null or the index is past its end.
     */
    public static int[] getLocationPxByHeadIndex(ArrayList<int[]> arrayList, int headIndex) {
        if(arrayList != null && headIndex <= (arrayList.size() - 1)) {
            return arrayList.get(headIndex);
        }
        return new int[2];
    }


    public static ArrayList<int[]> getAllLocationPx(int headCount, int gateCount) {

        ArrayList<int[]>  mAllLolationArraywithgate = new ArrayList<int[]>();
        ArrayList<int[]>  mAllLolationArray = new ArrayList<int[]>();

        // A band holds two rows of topCountWidth heads and two connectors of headTopLessLineHeight
        // heads: gateCount 3 gives 2 connector heads, 7 per row and 18 per band, so headCount 40
        // needs 40 / 18 + 1 = 3 bands.
        int headTopLessLineHeight = gateCount - 1;
        int topCountWidth = gateCount *3 - headTopLessLineHeight;
        int gateLayoutCount =  headCount / (topCountWidth * 2 + headTopLessLineHeight * 2)+1;
        for(int i = 0; i < gateLayoutCount ; i++){
            // head not need to reverse
            ArrayList<int[]>  headleftarray = new  ArrayList<int[]>();
            for(int j= 0; j < topCountWidth ; j++ ){
                // Top row runs left to right in steps of the head spacing, and each band sits two
                // gate heights below the previous one.
                int[] gate = new int[] {  mGate1IconLeftDpDeleteHalfImage
                        + j*  mGateBetweenHeadAndHeadWidthDp,
                        i*(mGateHeightDp * 2) };
                mAllLolationArray.add(gate);
                // A separate copy is kept because the final loop rewrites the arrays already
                // added, while the return row needs the raw dp x values.
                headleftarray.add(new int[]{gate[0], gate[1]});
            }

            ArrayList<int[]>  lineLeftArray = new ArrayList<int[]>();
            for(int left = 0 ; left < headTopLessLineHeight; left++) {
                // Connector heads run down the mLineRightWidth side, half a gate height apart.
                int[] gate = new int[] {
                        mLineRightWidth,
                        i*( mGateHeightDp * 2)  + (left + 1) *  mGateHeightHalfDp };
                mAllLolationArray.add( gate);
                lineLeftArray.add(new int[] {gate[0], gate[1]});
            }


            // The return row walks the top row's x values in reverse, one gate height lower.
            for(int h = headleftarray.size() - 1; h >= 0; h--) {
                int[] l = headleftarray.get(h);
                int[] gate = new int[] {l[0], i*(mGateHeightDp * 2)  + mGateHeightDp};
                mAllLolationArray.add(gate );
            }


            for(int h = 0; h < lineLeftArray.size(); h++) {
                int[] l = lineLeftArray.get(h);
                // The other connector uses mLineLeftWidth, shifted down one gate height.
                int[] gate = new int[] {mLineLeftWidth, l[1] + mGateHeightDp};
                mAllLolationArray.add(gate );
            }



        }


        // Adds the head layout top, converts dp to px in place, and keeps only the first headCount
        // slots, because whole bands are generated.
        for(int i = 0 ; i < mAllLolationArray.size(); i++) {
            int[] gate = mAllLolationArray.get(i);
            gate[1] = gate[1] + mHeadLayoutTopDp;
            gate[0] =  ScreenSizeUtil.dip2px(gate[0] );
            gate[1] =  ScreenSizeUtil.dip2px(gate[1] );
            if(mAllLolationArraywithgate.size() < headCount) {
                mAllLolationArraywithgate.add(gate);
            }
        }

        return mAllLolationArraywithgate;

    }

    /**
     * For a 1-based gate number, (level-1)/3 picks the row and sets y; odd rows run left to right
     * and even rows reverse. Level 5 is second in row 2, so it takes the gate 2 column, while
     * level 4 takes gate 3.
     */
    public static int[] getGateLocationByLevelNumber(int level) {
        int[] gate = new int[] {0,0};

        gate[1] =  ((level - 1) / 3)* (mGateHeightDp) + mHeadLayoutTopDp;
        // A remainder of 0 means the third gate of a row, which is why the row number is level/3
        // rather than level/3+1.
        int currentNumberInCurrentLevel = level % 3;
        int currentLevel = currentNumberInCurrentLevel == 0 ? level/  3: (level/3 +1);

        if(currentLevel % 2 == 0) {
            // gate is from right to left

            if(currentNumberInCurrentLevel == 1) {
                gate[0] = mGate3IconLeftDpDeleteHalfImage;
            } else if(currentNumberInCurrentLevel == 2) {
                gate[0] = mGate2IconLeftDpDeleteHalfImage;
            } else {
                gate[0] = mGate1IconLeftDpDeleteHalfImage;
            }

        } else {
            // gate is from left to right

            if(currentNumberInCurrentLevel == 1) {
                gate[0] = mGate1IconLeftDpDeleteHalfImage;
            } else if(currentNumberInCurrentLevel == 2) {
                gate[0] = mGate2IconLeftDpDeleteHalfImage;
            } else {
                gate[0] = mGate3IconLeftDpDeleteHalfImage;
            }

        }
        // Converted to pixels in the same way as the slots in getAllLocationPx.
        gate[0] =  ScreenSizeUtil.dip2px(gate[0] );
        gate[1] =  ScreenSizeUtil.dip2px(gate[1] );
        return gate;
    }
}
