package com.camera.selfie.beautycamera.cameraselfhd.photopicker.fragment;

import androidx.fragment.app.Fragment;

/**
 * The picker's full-screen pager. PhotoPickerActivity only asks whether it is visible, to let
 * back pop it first.
 */
public class ImagePagerFragment extends Fragment {
}
