package com.prinolix.radar.base.mvp;

/**
 * 给整个项目里面提供一个抽象的顶层Model
 */
public interface BaseModel {

}
