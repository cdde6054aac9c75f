/*
 * Lists render data formats; YUV is the only constant.
 */
package com.velravik.video.constant;

public enum RenderDataType {

    YUV;
}
