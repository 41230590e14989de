/*
 * Maps a walker's progress, counted in paces or in days, onto a route of check points cached under
 * one level URL. Each method first clamps negative input to zero. It then scales the input by the
 * cached head total over a stored pace or day total, giving a head count capped at that head
 * total. The coordinate methods search the cached cumulative level list for the segment that holds
 * this head count and interpolate between that segment's two check points. The level methods
 * return the same segment as a 1-based number, and the position methods return only the scaled
 * count.
 */
package com.vellevan.ewalking.pro.util;

import com.amap.api.maps.model.LatLng;
import com.vellevan.ewalking.pro.GOApp;
import com.vellevan.ewalking.pro.GOConstants;
import com.vellevan.ewalking.pro.core.GOGdLevelCacheManager;
import com.vellevan.ewalking.pro.model.net.GOGodMapResponse;

import java.util.ArrayList;

/**
 *
 * 用户个人所在的位置，计算地图上的逻辑数据。
 */
public class MapCalculateUtil {

    /**
     * Returns the coordinate for a pace count, using each check point's Y as latitude and X as
     * longitude; at or past the stored pace total it returns the check point at index
     * levelList.size() - 1 instead of interpolating.
     */
    public static LatLng getMyLatLng(int paceNum) {

        int sPaceNum = paceNum;

        if( sPaceNum < 0 ) {
            sPaceNum = 0;
        }

        GOGodMapResponse checkPointResponse = GOGdLevelCacheManager.getInstance().getSomeLevelResponse( GOConstants.map_level_url );

        int sPaceTotal = GOApp.getPreferenceManager().getMapTotalPace( 1000000 );

        ArrayList<Integer> levelList = GOGdLevelCacheManager.getInstance().levelList( GOConstants.map_level_url );

        int mtotalCount = GOGdLevelCacheManager.getInstance().getHeadTotalNumber( GOConstants.map_level_url );

        // Integer division truncates: 500 paces with a head total of 90 and a pace total of 1000
        // gives 45000 / 1000 = 45.
        int headCount = sPaceNum * mtotalCount / sPaceTotal;

        // Capping keeps a pace count above the stored total from pointing past the last head.
        if( headCount > mtotalCount ) {
            headCount = mtotalCount;
        }

        double lat = 0;
        double lng = 0;

        // Index of the level-list segment that holds headCount; it stays 0 when no range matches.
        int nowRanking = 0;

        // find the check point segment the head count falls into
        for( int i = 0; i < levelList.size(); i++ ) {

            // A count below the first cumulative entry belongs to segment 0. Otherwise segment i
            // covers levelList[i-1] through levelList[i] inclusive, and later matches overwrite
            // earlier ones, so a value on a shared boundary lands in the higher segment: with
            // levelList [10, 25, 40], headCount 25 matches i=1 and i=2 and ends as 2.
            if( i == 0 && headCount < levelList.get( 0 ) ) {
                nowRanking = 0;
            } else 	if( i > 0 && (levelList.get( i - 1 ) <= headCount && headCount <= levelList.get( i ) ) ) {
                nowRanking = i;
            }
        }

        // Checked before the segment branches, so reaching the pace total always yields the final
        // check point.
        if( sPaceNum >= sPaceTotal ) {
            lat = checkPointResponse.getLevelInfo().get( levelList.size() - 1 ).getY();
            lng = checkPointResponse.getLevelInfo().get( levelList.size() - 1 ).getX();
        } else  if( nowRanking == 0 ) {
            // First segment: offset from point 0 toward point 1 is the Y difference times
            // headCount divided by point 0's own head count.
            lat = ((checkPointResponse.getLevelInfo().get( 1 ).getY() -
                    checkPointResponse.getLevelInfo().get( 0 ).getY()) *
                    headCount) / checkPointResponse.getLevelInfo().get( 0 ).getHeadCount()
                    + checkPointResponse.getLevelInfo().get( 0 ).getY();


            // Longitude uses the same formula with X.
            lng = ((checkPointResponse.getLevelInfo().get( 1 ).getX() -
                    checkPointResponse.getLevelInfo().get( 0 ).getX()) *
                    headCount) / checkPointResponse.getLevelInfo().get( 0 ).getHeadCount()
                    + checkPointResponse.getLevelInfo().get( 0 ).getX();

        } else if( nowRanking == checkPointResponse.getLevelInfo().size() - 1 ) {

            // Last check point selected: interpolates from point nowRanking-1 toward point
            // nowRanking, measuring progress from levelList[nowRanking-2] and dividing by point
            // nowRanking-1's head count.
            lat = ((checkPointResponse.getLevelInfo().get( nowRanking ).getY() -
                    checkPointResponse.getLevelInfo().get( nowRanking - 1 ).getY())
                    * (headCount - levelList.get( nowRanking - 2 )))
                    / checkPointResponse.getLevelInfo().get( nowRanking - 1 ).getHeadCount()
                    + checkPointResponse.getLevelInfo().get( nowRanking - 1 ).getY();


            lng = ((checkPointResponse.getLevelInfo().get( nowRanking ).getX() -
                    checkPointResponse.getLevelInfo().get( nowRanking - 1 ).getX()) *
                    (headCount - levelList.get( nowRanking - 2 )))
                    / checkPointResponse.getLevelInfo().get( nowRanking - 1 ).getHeadCount() +
                    checkPointResponse.getLevelInfo().get( nowRanking - 1 ).getX();

        } else {
             // Middle segment: moves from point nowRanking toward point nowRanking+1 by (headCount
             // - levelList[nowRanking-1]) over point nowRanking's head count; with levelList [10,
             // 25, 40] and headCount 16 the segment is 1 and progress is 6 heads into it.
             lat = ((checkPointResponse.getLevelInfo().get( nowRanking + 1 ).getY() -
                    checkPointResponse.getLevelInfo().get( nowRanking ).getY()) *
                    (headCount - levelList.get( nowRanking - 1 )))
                    / checkPointResponse.getLevelInfo().get( nowRanking ).getHeadCount()
                    + checkPointResponse.getLevelInfo().get( nowRanking ).getY();


            lng = ((checkPointResponse.getLevelInfo().get( nowRanking + 1 ).getX() -
                    checkPointResponse.getLevelInfo().get( nowRanking ).getX()) *
                    (headCount - levelList.get( nowRanking - 1 )))
                    / checkPointResponse.getLevelInfo().get( nowRanking ).getHeadCount()
                    + checkPointResponse.getLevelInfo().get( nowRanking ).getX();
        }

        return new LatLng( lat, lng );
    }

    /**
     * Repeats getMyLatLng's head-count scaling and segment search but returns a 1-based level, so
     * a count below the first entry, or no match, gives 1; with levelList [10, 25, 40] and
     * headCount 16 it returns 2.
     */
    public static int getNowLevel(int paceNum) {
        int sPaceNum = paceNum;
        if( sPaceNum < 0 ) {
            sPaceNum = 0;
        }
        int sPaceTotal =  GOApp.getPreferenceManager().getMapTotalPace( 1000000 );

        ArrayList<Integer> levelList = GOGdLevelCacheManager.getInstance().levelList( GOConstants.map_level_url );
        int mtotalCount = GOGdLevelCacheManager.getInstance().getHeadTotalNumber( GOConstants.map_level_url );

        int headCount = sPaceNum * mtotalCount / sPaceTotal;

        if( headCount > mtotalCount ) {
            headCount = mtotalCount;
        }
        int nowRanking = 1;
        for( int i = 0; i < levelList.size(); i++ ) {

            if( i == 0 && headCount < levelList.get( 0 ) ) {
                nowRanking = 1;
            } else 	if( i > 0 && (levelList.get( i - 1 ) <= headCount && headCount <= levelList.get( i ) ) ) {
                nowRanking = i + 1;
            }
        }
        return nowRanking;
    }
    /**
     * Scales the pace count onto the caller's level maximum instead of the cached head total,
     * capped at level: 300 paces of a 1000 total with level 7 gives 2100 / 1000 = 2.
     */
    public static int getNowLevel(int paceNum, int level) {

        int sPaceNum = paceNum;
        if( sPaceNum < 0 ) {
            sPaceNum = 0;
        }
        int sPaceTotal =  GOApp.getPreferenceManager().getMapTotalPace( 1000000 );

        int headCount = sPaceNum * level / sPaceTotal;

        if( headCount > level ) {
            headCount = level;
        }

        return headCount;
    }

    /**
     * Head index reached by the given paces, as a truncated share of the cached head total.
     */
    public static int getPosition(int paceNum) {
        int sPaceNum = paceNum;
        if( sPaceNum < 0 ) {
            sPaceNum = 0;
        }
        int position = 0;
        int sPaceTotal =  GOApp.getPreferenceManager().getMapTotalPace( 1000000 );
        int mtotalCount = GOGdLevelCacheManager.getInstance().getHeadTotalNumber( GOConstants.map_level_url );
        if( sPaceNum < sPaceTotal ) {
            position = (mtotalCount * sPaceNum) / sPaceTotal;

        } else {
            // At or past the pace total, multiplying and dividing by sPaceTotal leaves the head
            // total itself.
            position = (mtotalCount * sPaceTotal) / sPaceTotal;
        }
        return position;
    }

    /**
     * Same as getPosition but scaled onto the caller's totalCount, so a drawing can use its own
     * number of slots.
     */
    public static int getPositionDraw(int paceNum, int totalCount) {
        int sPaceNum = paceNum;
        if( sPaceNum < 0 ) {
            sPaceNum = 0;
        }
        int position = 0;
        int sPaceTotal =  GOApp.getPreferenceManager().getMapTotalPace( 1000000 );


        if( sPaceNum < sPaceTotal ) {
            position = (totalCount * sPaceNum) / sPaceTotal;

        } else {
            position = (totalCount * sPaceTotal) / sPaceTotal;
        }
        return position;
    }

    /**
     * Day-based counterpart of getMyLatLng; it has no branch that jumps to the last check point,
     * so a day at or past the total is held back only by the head-count cap.
     */
    public static LatLng getMyDbLatLng(int day) {

        int sDay = day;

        if( sDay < 0 ) {
            sDay = 0;
        }

        GOGodMapResponse checkPointResponse = GOGdLevelCacheManager.getInstance().getSomeLevelResponse( GOConstants.map_level_url );

        ArrayList<Integer> levelList = GOGdLevelCacheManager.getInstance().levelList( GOConstants.map_level_url );

        int mtotalCount = GOGdLevelCacheManager.getInstance().getHeadTotalNumber( GOConstants.map_level_url );

        // Example: day 3 with a stored day total of 10 and 90 heads gives 270 / 10 = 27.
        int headCount = sDay * mtotalCount / GOApp.getPreferenceManager().getMapTotalDay( 10 );

        if( headCount > mtotalCount ) {
            headCount = mtotalCount;
        }

        double lat = 0;
        double lng = 0;

        int nowRanking = 0;

        // find the check point segment the head count falls into
        for( int i = 0; i < levelList.size(); i++ ) {

            if( i == 0 && headCount < levelList.get( 0 ) ) {
                nowRanking = 0;
            } else 	if( i > 0 && (levelList.get( i - 1 ) <= headCount && headCount <= levelList.get( i ) )) {

                nowRanking = i;
            }
        }

        if( nowRanking == 0 ) {
            lat = ((checkPointResponse.getLevelInfo().get( 1 ).getY() -
                    checkPointResponse.getLevelInfo().get( 0 ).getY()) *
                    headCount) / checkPointResponse.getLevelInfo().get( 0 ).getHeadCount()
                    + checkPointResponse.getLevelInfo().get( 0 ).getY();


            lng = ((checkPointResponse.getLevelInfo().get( 1 ).getX() -
                    checkPointResponse.getLevelInfo().get( 0 ).getX()) *
                    headCount) / checkPointResponse.getLevelInfo().get( 0 ).getHeadCount()
                    + checkPointResponse.getLevelInfo().get( 0 ).getX();

        } else if( nowRanking == checkPointResponse.getLevelInfo().size() - 1 ) {

            lat = ((checkPointResponse.getLevelInfo().get( nowRanking ).getY() -
                    checkPointResponse.getLevelInfo().get( nowRanking - 1 ).getY())
                    * (headCount - levelList.get( nowRanking - 2 )))
                    / checkPointResponse.getLevelInfo().get( nowRanking - 1 ).getHeadCount()
                    + checkPointResponse.getLevelInfo().get( nowRanking - 1 ).getY();


            lng = ((checkPointResponse.getLevelInfo().get( nowRanking ).getX() -
                    checkPointResponse.getLevelInfo().get( nowRanking - 1 ).getX()) *
                    (headCount - levelList.get( nowRanking - 2 )))
                    / checkPointResponse.getLevelInfo().get( nowRanking - 1 ).getHeadCount() +
                    checkPointResponse.getLevelInfo().get( nowRanking - 1 ).getX();

        } else {
            lat = ((checkPointResponse.getLevelInfo().get( nowRanking + 1 ).getY() -
                    checkPointResponse.getLevelInfo().get( nowRanking ).getY()) *
                    (headCount - levelList.get( nowRanking - 1 )))
                    / checkPointResponse.getLevelInfo().get( nowRanking ).getHeadCount()
                    + checkPointResponse.getLevelInfo().get( nowRanking ).getY();


            lng = ((checkPointResponse.getLevelInfo().get( nowRanking + 1 ).getX() -
                    checkPointResponse.getLevelInfo().get( nowRanking ).getX()) *
                    (headCount - levelList.get( nowRanking - 1 )))
                    / checkPointResponse.getLevelInfo().get( nowRanking ).getHeadCount()
                    + checkPointResponse.getLevelInfo().get( nowRanking ).getX();
        }

        return new LatLng( lat, lng );
    }

    /**
     * Day-based level number, using the same 1-based segment search as getNowLevel.
     */
    public static int getNowDbLevel(int day) {
        int sDay = day;
        if( sDay < 0 ) {
            sDay = 0;
        }

        ArrayList<Integer> levelList = GOGdLevelCacheManager.getInstance().levelList( GOConstants.map_level_url );
        int mtotalCount = GOGdLevelCacheManager.getInstance().getHeadTotalNumber( GOConstants.map_level_url );

        int headCount = sDay * mtotalCount / GOApp.getPreferenceManager().getMapTotalDay( 10 );

        if( headCount > mtotalCount ) {
            headCount = mtotalCount;
        }
        int nowRanking = 1;
        for( int i = 0; i < levelList.size(); i++ ) {

            if( i == 0 && headCount < levelList.get( 0 ) ) {
                nowRanking = 1;
            } else 	if( i > 0 && (levelList.get( i - 1 ) <= headCount && headCount <= levelList.get( i ) )) {
                nowRanking = i + 1;
            }
        }
        return nowRanking;
    }
    /**
     * Scales the day onto the given level count, capped at level: day 4 of 10 with level 5 gives
     * 20 / 10 = 2.
     */
    public static int getNowDbLevel(int day, int level) {

        int sDay = day;
        if( sDay < 0 ) {
            sDay = 0;
        }
        int headCount = sDay * level / GOApp.getPreferenceManager().getMapTotalDay( 10 );

        if( headCount > level ) {
            headCount = level;
        }

        return headCount;
    }



    /**
     * Head index for a day, truncated and capped at the cached head total.
     */
    public static int getDbPosition(int day) {
        int sDay = day;
        if( sDay < 0 ) {
            sDay = 0;
        }
        int position = 0;
        int mtotalCount = GOGdLevelCacheManager.getInstance().getHeadTotalNumber( GOConstants.map_level_url );

        position = (mtotalCount * sDay) / GOApp.getPreferenceManager().getMapTotalDay( 10 );

        if( position > mtotalCount ) {
            position = mtotalCount;
        }
        return position;
    }

    /**
     * Like getDbPosition but divides by the caller's totalDay instead of the stored day total,
     * while the cap still uses the cached head total.
     */
    public static int getDbPositionDraw(int day, int totalDay) {
        int sDay = day;
        if( sDay < 0 ) {
            sDay = 0;
        }
        int position = 0;
        int mtotalCount = GOGdLevelCacheManager.getInstance().getHeadTotalNumber( GOConstants.map_level_url );

        position = (sDay * mtotalCount) / totalDay;

        if( position > mtotalCount ) {
            position = mtotalCount;
        }
         return position;
    }

}
