package com.lantarel.objects;

/**
 * Answer of /tracking/auto (API.getIp). No caller reads a field of it.
 */
public class IPDetail {
}
