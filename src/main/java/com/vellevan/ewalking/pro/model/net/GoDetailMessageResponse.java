package com.vellevan.ewalking.pro.model.net;

import com.vellevan.ewalking.pro.entity.EntitySnsList;

/**
 * One post as feed_detail answers it: the same fields as a row of the feed.
 */
public class GoDetailMessageResponse extends EntitySnsList {
}
