package unnamed;

/** The gallery picker under the name ModifyHeadPortraitActivity uses. */
public class GalleryPicker extends ImagePicker {
}
