/*
 * Names five temperature scales as enum constants, one per scale.
 */
package cn.zallelio.qdmshow.util;

enum TemperatureUnit {
	摄氏度, 华氏度, 兰氏度, 列氏度, 开尔文;
}
