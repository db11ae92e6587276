package com.torlanix.data.model.cms.compose;

/**
 * Compose data by sale page id. Nothing reads its content yet.
 */
public class CmsComposeDataBySalePageId {
}
