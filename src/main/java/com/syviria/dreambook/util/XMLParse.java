/*
 * Loads a book's XML description with dom4j and turns it into in-memory models held by one shared
 * instance: environment settings, a map from resource id to file path, markers, course and page
 * data, and events that own groups of actions. The full parse runs environment, resources, courses
 * and events in that order. That order matters because pages attach themselves to markers already
 * read from resources, and some action parsers rewrite resource paths read just before them. The
 * other public entry points reread a file to return a fresh environment, resource map, event map
 * or preview page index without replacing the stored collections, but each one replaces the stored
 * root element. Getters then hand out the live collections, and getSourceActions regroups the
 * collected actions into a sorted menu list.
 */
package com.syviria.dreambook.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.Audio;
import com.syviria.dreambook.model.BaseAction;
import com.syviria.dreambook.model.BaseEvent;
import com.syviria.dreambook.model.Button3D;
import com.syviria.dreambook.model.Button3DZone;
import com.syviria.dreambook.model.CardCourse;
import com.syviria.dreambook.model.CommonModel3D;
import com.syviria.dreambook.model.CustomModel3D;
import com.syviria.dreambook.model.Environment;
import com.syviria.dreambook.model.Game;
import com.syviria.dreambook.model.Group;
import com.syviria.dreambook.model.HotPoint;
import com.syviria.dreambook.model.Image2D;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.model.Model3D;
import com.syviria.dreambook.model.OpenUgc;
import com.syviria.dreambook.model.PPT;
import com.syviria.dreambook.model.Page;
import com.syviria.dreambook.model.ReadThroughAudio;
import com.syviria.dreambook.model.Region;
import com.syviria.dreambook.model.SceneImage;
import com.syviria.dreambook.model.Size;
import com.syviria.dreambook.model.Touch360SceneEvent;
import com.syviria.dreambook.model.TouchButtonEvent;
import com.syviria.dreambook.model.TouchButtonZoneEvent;
import com.syviria.dreambook.model.TouchModelEvent;
import com.syviria.dreambook.model.TrackedEvent;
import com.syviria.dreambook.model.Vector2D;
import com.syviria.dreambook.model.Vector3D;
import com.syviria.dreambook.model.Video2D;
import com.syviria.dreambook.model.Website;
import com.syviria.dreambook.util.db.MXRDBManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class XMLParse {
	/**
	 * Created lazily by getInstance; every caller shares the collections below, so a parse by one
	 * caller changes what all the others see.
	 */
	private static XMLParse mInstance = null;

	/**
	 * Filled in place by parseEnvironment and reset by clearAll; the same object is kept for the
	 * life of the instance, so references handed out by getEnvironment stay current.
	 */
	private Environment mEnvironment = null;
	/**
	 * Maps a resource id to mBookPath plus the path text from the XML, and also holds
	 * "common_label_" entries with file id and version; several action parsers later overwrite
	 * entries for their own resource ids.
	 */
	private HashMap<String, String> mResources = null;
	/**
	 * Events keyed by each event's key id; an event with no groups element is never stored here,
	 * and an event whose key matches an earlier one replaces it.
	 */
	private HashMap<String, BaseEvent> mEvents = null;
	/**
	 * Starts with every marker from the resources section; parsePage then moves markers of
	 * non-electronic pages into mNonElectronicMarkers, and parse sorts what remains by page index.
	 */
	private ArrayList<Marker> mMarkers = null;
	private ArrayList<Marker> mNonElectronicMarkers = null;
	/**
	 * One read-through audio per course id, filled only for courses whose read_through has a
	 * non-empty audio_id.
	 */
	private HashMap<String, ReadThroughAudio> mCourses = null;
	/**
	 * Every numeric page_index seen across all courses, duplicates included, sorted ascending at
	 * the end of parse.
	 */
	private ArrayList<Integer> mPageIndexs = null;

	private String mBookPath = null;
	private String mGUID = null;
	/**
	 * Not reset by clearAll, so it keeps the previous book's size unless parse recomputes it from
	 * the first marker's image.
	 */
	private Size mMarkerSize = null;
	
	/**
	 * Root of the most recently read document; the private helpers read from it, and every public
	 * entry point replaces it, so a document is only valid until the next entry point runs.
	 */
	private Element mRootElement = null;
	
	/**
	 * Application context used for the hot-point database lookups in parseAction; set it with
	 * setContext before a full parse.
	 */
	private Context mContext = null;

	private ArrayList<CardCourse> mCardCourses = null;
	
	/**
	 * Paths of model and game resources, filled only by the parseOtherResourceNode variant called
	 * with addToModels true.
	 */
	private ArrayList<String> mModels = null;

	// 电子书是否包含音频
	private boolean mHasAudio = false;
	//Unity需要的东西
	private HashMap<String, String> customModelUnityInfo = null;

	// 所有Action列表
	private List<BaseAction> mBaseActions = null;
	
	/**
	 * Output list rebuilt by each getSourceActions call; clearAll also empties it.
	 */
	private List<BaseAction> mSourceActions = null;

	/**
	 * clearAll runs while every field is still null, so its null checks make it do nothing here;
	 * the collections are then created once and reused for every later parse.
	 */
	private XMLParse() {
		clearAll();

		mEnvironment = new Environment();
		mResources = new HashMap<String, String>();
		mEvents = new HashMap<String, BaseEvent>();
		mMarkers = new ArrayList<Marker>();
		mNonElectronicMarkers = new ArrayList<Marker>();
		mCourses = new HashMap<String, ReadThroughAudio>();
		mPageIndexs = new ArrayList<Integer>();
		mCardCourses = new ArrayList<CardCourse>();
		mModels = new ArrayList<String>();
		mHasAudio = false;
		customModelUnityInfo = new HashMap<>();
		mBaseActions = new ArrayList<BaseAction>();
		mSourceActions = new ArrayList<BaseAction>();
	}

	/**
	 * The synchronized keyword only guards creation of the single instance; the parse methods and
	 * getters take no lock.
	 */
	public static synchronized XMLParse getInstance() {
		if (mInstance == null) {
			mInstance = new XMLParse();
		}
		return mInstance;
	}

	/**
	 * Stores the application context rather than the passed one, so the long-lived singleton does
	 * not hold on to an activity.
	 */
	public void setContext(Context context) {
		mContext = context.getApplicationContext();
	}

	// 创建不加载外部实体的解析器
	private static SAXReader createSAXReader() {
		// Each entity and DTD feature is switched off on its own, so a parser that rejects one
		// feature still gets the others applied.
		SAXReader reader = new SAXReader();
		String[] features = {
				"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd" };
		for (String feature : features) {
			try {
				reader.setFeature(feature, false);
			} catch (Exception e) {
				// 解析器不支持该特性时忽略
			}
		}
		return reader;
	}

	// 读取文件并在结束后关闭输入流
	private static Document readDocument(SAXReader reader, String path)
			throws DocumentException, IOException {
		// The stream is closed in the finally block whether reading succeeds or throws; an error
		// while closing is swallowed so the read's own result or exception is what the caller
		// sees.
		FileInputStream in = new FileInputStream(path);
		try {
			return reader.read(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * With an empty xml path nothing is cleared or reread, and only the marker size is recomputed
	 * from the first marker left by the previous parse. Otherwise every collection is cleared and
	 * rebuilt from the file. A read failure is logged and leaves the cleared state. Any exception
	 * after reading, such as a malformed number in a region or chapter field, is caught at the
	 * end, which skips the remaining steps but keeps whatever was already filled.
	 */
	public void parse(String guid, String bookPath, String xmlpath) {
		if (TextUtils.isEmpty(xmlpath)) {
			if (mMarkers != null && mMarkers.size() > 0) {
				String bg = mMarkers.get(0).getPath();
				if (!TextUtils.isEmpty(bg))
					mMarkerSize = ARUtil.getInstance().getMarkerSizeByPath(bg);
			}
			return;
		}
		// Cleared before reading, so a file that cannot be loaded leaves the instance empty
		// instead of still holding the previous book.
		clearAll();

		SAXReader reader = createSAXReader();
		Document document = null;
		try {
			document = readDocument(reader, xmlpath);
		} catch (DocumentException e) {
			Log.e("DreamBook", "DocumentException error");
		} catch (Exception e2) {
			Log.e("DreamBook", "Exception error");
		}
		if (document == null) {
			return;
		}

		try {
			// Stored before any helper runs because every resource and marker path is built as
			// mBookPath plus the XML path, and mGUID keys the hot-point rows written while events
			// are parsed.
			mBookPath = bookPath;
			mGUID = guid;

			mRootElement = document.getRootElement();

			// Resources must come before courses so parsePage can find markers in mMarkers, and
			// before events because model, audio and game actions read or overwrite entries in
			// mResources.
			parseEnvironment(bookPath, mEnvironment);
			parseResources();
			parseCourses();
			parseEvents();
			// 对mMarkers按照PageIndex排序，对应课时根据PageIndex排序
			if (mMarkers != null) {
				// Markers compare by their page's index; when either marker has no page the pair
				// counts as equal. Collections.sort is stable, so equal markers keep their
				// document order.
				Collections.sort(mMarkers, new Comparator<Object>() {
					@Override
					public int compare(Object o1, Object o2) {
						if (o1 != null && o2 != null) {
							if (o1 instanceof Marker) {
								Marker m1 = (Marker) o1;
								Marker m2 = (Marker) o2;
								Page p1 = m1.getPage();
								Page p2 = m2.getPage();
								if (p1 != null && p2 != null) {
									Integer pageIndex1 = new Integer(
											p1.getPageIndex());
									Integer pageIndex2 = new Integer(
											p2.getPageIndex());
									return pageIndex1.compareTo(pageIndex2);
								}
							}
						}
						return 0;
					}
				});
			}

			if (mPageIndexs != null) {
				// Each value goes through toString and back to Integer, which yields numeric
				// order, for example 2 before 10, with duplicates kept side by side.
				Collections.sort(mPageIndexs, new Comparator<Object>() {
					@Override
					public int compare(Object o1, Object o2) {
						if (o1 != null && o2 != null) {
							Integer i1 = new Integer(o1.toString());
							Integer i2 = new Integer(o2.toString());
							return i1.compareTo(i2);
						}
						return 0;
					}
				});
			}
			// The 400 by 400 default applies only when no earlier size exists.
			if (mMarkerSize == null)
				mMarkerSize = new Size(400, 400);
			// After sorting, the first marker is the one with the lowest page index, or a
			// page-less marker left in document order, and its image size replaces the default.
			if (mMarkers != null && mMarkers.size() > 0) {
				String bg = mMarkers.get(0).getPath();
				if (!TextUtils.isEmpty(bg))
					mMarkerSize = ARUtil.getInstance().getMarkerSizeByPath(bg);
			}
		} catch (Exception e) {
			Log.e("DreamBook", "Exception error");
		}
	}

	/**
	 * Clears everything, then refills only markers and course data: resources other than markers,
	 * and all events, stay empty. Marker paths use whatever mBookPath the last full parse stored,
	 * because this method does not set it.
	 */
	public void parseAllCourses(String xmlpath) {
		clearAll();

		SAXReader reader = createSAXReader();
		Document document = null;
		try {
			document = readDocument(reader, xmlpath);
		} catch (DocumentException e) {
			Log.e("DreamBook", "DocumentException error");
		} catch (Exception e2) {
			Log.e("DreamBook", "Exception error");
		}
		if (document == null) {
			return;
		}
		mRootElement = document.getRootElement();
		// The relative XPath matches only direct "resources" children of the root; with zero or
		// several such elements no markers are read.
		List list = mRootElement.selectNodes("resources");
		if (list != null && list.size() == 1) {
			Element element = (Element) list.get(0);
			if (element != null) {
				parseMarker(element);
			}
		}

		parseCourses();
	}

	public Size getMarkerSize() {
		return mMarkerSize;
	}

	/**
	 * Sets only the fields whose element exists and has non-blank trimmed text, leaving the others
	 * as they were; with zero or more than one environment element nothing is set at all.
	 */
	private void parseEnvironment(String bookPath, Environment engironment) {
		List list = mRootElement.elements("environment");
		if (list != null && list.size() == 1) {
			Element element = (Element) list.get(0);
			if (element != null) {
				Element elementTemplate = element.element("template_id");
				if (elementTemplate != null
						&& !TextUtils.isEmpty(elementTemplate.getTextTrim())) {
					engironment.setTemplateID(elementTemplate.getTextTrim());
				}

				Element elementTrack = element.element("track_mode");
				if (elementTrack != null
						&& !TextUtils.isEmpty(elementTrack.getTextTrim())) {
					engironment.setTrackMode(elementTrack.getTextTrim());
				}

				Element elementBook = element.element("book_mode");
				if (elementBook != null
						&& !TextUtils.isEmpty(elementBook.getTextTrim())) {
					// book_mode is applied only when the trimmed text is all digits, so "2" sets
					// mode 2 while "2a" leaves the previous value.
					if (TextUtils.isDigitsOnly(elementBook.getTextTrim())) {
						engironment.setBookModeType(Integer
								.parseInt(elementBook.getTextTrim()));
					}
				}

				Element elementPreviewPage = element.element("preview_page");
				if (elementPreviewPage != null) {
					Element element2 = elementPreviewPage.element("marker_id");
					if (element2 != null) {
						// Unlike the other fields, the preview marker id is stored even when its
						// text is empty.
						engironment.setPreviewPageImageID(element2.getTextTrim());
					}
				}
				//获取的是模型的切换
				Element elementSwichType = element.element("model_switching");
				if (elementSwichType != null && !TextUtils.isEmpty(elementSwichType.getTextTrim())) {
					engironment.setModelSwitching(elementSwichType.getTextTrim());
				}
				//提示类型的标识
				Element elementPromptype = element.element("prompt_type");
				if (elementPromptype != null && !TextUtils.isEmpty(elementPromptype.getTextTrim())) {
					engironment.setPromptType(elementPromptype.getTextTrim());
				}
				//识别模式
				Element  recognition_type = element.element("recognition_type");
				if (recognition_type != null && !TextUtils.isEmpty(recognition_type.getTextTrim())){
						engironment.setRecognitionType(recognition_type.getTextTrim());
				}
				//卡牌式的支持3D
				Element elementCard4DType = element.element("new_book");
				if (elementCard4DType != null && !TextUtils.isEmpty(elementCard4DType.getTextTrim())) {
					engironment.setCard4DType(elementCard4DType.getTextTrim());
				}
				//卡牌式是否存在模型
				Element elementexist_Type = element.element("exist_model");
				if (elementexist_Type != null && !TextUtils.isEmpty(elementexist_Type.getTextTrim())) {
					engironment.setExistModel(elementexist_Type.getTextTrim());
				}
				//表示是否连续扫描
				Element elementContinuousScanType = element.element("continuous_scan");
				if (elementContinuousScanType != null && !TextUtils.isEmpty(elementContinuousScanType.getTextTrim())) {
					engironment.setContinuousScan(elementContinuousScanType.getTextTrim());
				}
				//标识是否需要加强加载进度
				Element elementProgressBarType = element.element("progressbar");
				if(elementProgressBarType != null && !TextUtils.isEmpty(elementProgressBarType.getTextTrim())) {
					engironment.setProgressBar(elementProgressBarType.getTextTrim());
				}
			}
		}
	}

	/**
	 * Reads resources only when there is exactly one resources element; each helper below appends
	 * to mResources or mMarkers, and later ids overwrite earlier ones of any kind.
	 */
	private void parseResources() {
		List list = mRootElement.selectNodes("resources");
		if (list == null) {
			return;
		}
		if (list.size() == 1) {
			Element element = (Element) list.get(0);
			if (element != null) {
				parseMarker(element);
				parseModel(element);
				parseCommonModel(element);
				parseCustomModel(element);
				parseVideo(element);
				// parseAudio sets mHasAudio from whether any audio node exists; parseTTS runs
				// after it and can only turn the flag on, so either kind of node marks the book as
				// having audio.
				parseAudio(element);
				parseTTS(element);
				parseImage(element);
				parseGame(element);
				//增加云端全景的解析
				parsePanorama(element);
			}
		}
	}

	/**
	 * A marker is created only when both id and path have non-empty trimmed text. For example,
	 * mBookPath "/books/B1/" and path "img/p1.jpg" give the marker path "/books/B1/img/p1.jpg".
	 */
	private void parseMarker(Element rootElement) {
		if (rootElement == null) {
			return;
		}
		List list = rootElement.selectNodes("markers/marker");
		if (list == null) {
			return;
		}

		if (list.size() > 0) {
			for (Object obj : list) {
				Element element = (Element) obj;
				Element id = element.element("id");
				Element path = element.element("path");

				if (id == null || TextUtils.isEmpty(id.getTextTrim())) {
					continue;
				} else if (path == null || TextUtils.isEmpty(path.getTextTrim())) {
					continue;
				} else {
					Marker marker = new Marker();
					marker.setMarkerId(id.getTextTrim());
					marker.setPath(mBookPath + path.getTextTrim());

					Element region = element.element("region");
					if (region != null) {
						Region regionTmp = new Region();
						// The region needs all four x, y, w and h children with float text; a
						// missing child or a bad number throws out of this method, and the
						// caller's catch then skips the remaining parse steps.
						regionTmp.setX(Float.parseFloat(region.element("x").getTextTrim()));
						regionTmp.setY(Float.parseFloat(region.element("y").getTextTrim()));
						regionTmp.setW(Float.parseFloat(region.element("w").getTextTrim()));
						regionTmp.setH(Float.parseFloat(region.element("h").getTextTrim()));
						marker.setRegion(regionTmp);
					}

					mMarkers.add(marker);
				}
			}
		}
	}

	/**
	 * Models and games pass true, so their full paths are also added to mModels in document order,
	 * duplicates included.
	 */
	private void parseModel(Element rootElement) {
		if (rootElement == null) {
			return;
		}
		List list = rootElement.selectNodes("models/model");
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			parseOtherResourceNode(list, true);
		}
	}
	
	private void parseGame(Element rootElement) {
		if (rootElement == null) {
			return;
		}
		List list = rootElement.selectNodes("games/game");
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			parseOtherResourceNode(list, true);
		}
	}
	
	
	/**
	 * Common models go only into mResources, not mModels.
	 */
	private void parseCommonModel(Element rootElement) {
		if (rootElement == null) {
			return;
		}
		List list = rootElement.selectNodes("common_models/common_model");
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			parseOtherResourceNode(list, false);
		}
	}
	
	/**
	 * 获取的是关联文件
	 */
	private void parseCommonModel(Element rootElement, String bookPath, HashMap<String, String> resources) {
		if (rootElement == null) {
			return;
		}
		List list = rootElement.selectNodes("common_models/common_model");
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			parseOtherResourceNode(bookPath, list, resources);
		}
	}

	/**
	 * Videos go only into mResources; each video id maps to mBookPath plus its path.
	 */
	private void parseVideo(Element rootElement) {
		if (rootElement == null) {
			return;
		}
		List list = rootElement.selectNodes("videos/video");
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			parseOtherResourceNode(list, false);
		}
	}

	/**
	 * Resets mHasAudio to false when the book has no audio nodes, so the flag reflects this book
	 * and not the previous one.
	 */
	private void parseAudio(Element rootElement) {
		if (rootElement == null) {
			return;
		}
		List list = rootElement.selectNodes("audios/audio");
		if (list == null) {
			mHasAudio = false;
			return;
		}
		if (list.size() > 0) {
			mHasAudio = true;
			parseOtherResourceNode(list, false);
		} else {
			mHasAudio = false;
		}
	}

	/**
	 * Never clears mHasAudio, so it must run after parseAudio for the combined flag to be correct.
	 */
	private void parseTTS(Element rootElement) {
		if (rootElement == null) {
			return;
		}
		List list = rootElement.selectNodes("ttss/tts");
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			mHasAudio = true;
			parseOtherResourceNode(list, false);
		}
	}

	/**
	 * Images go only into mResources; an image id may later be remapped by parseImage2DAction when
	 * its store type is 3.
	 */
	private void parseImage(Element rootElement) {
		if (rootElement == null) {
			return;
		}
		List list = rootElement.selectNodes("images/image");
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			parseOtherResourceNode(list, false);
		}
	}
	
	
	/**
	 * Element names here are matched case-sensitively, so CustomModels/CustomModel is required as
	 * written.
	 */
	private void parseCustomModel(Element rootElement) {
		if (rootElement == null) {
			return;
		}
		List list = rootElement.selectNodes("CustomModels/CustomModel");
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			parseOtherResourceNode(list, false);
		}
	}
	
	/**
	 * Cloud panorama nodes are read like any other resource: id to mBookPath plus path.
	 */
	private void parsePanorama(Element rootElement){
		if (rootElement == null) {
			return;
		}
		List list = rootElement.selectNodes("CloudPanoramas/CloudPanorama");
		if (list == null) {
			return;
		}
		
		if (list.size() > 0) {
			parseOtherResourceNode(list, false);
		}
	}
	
	/**
	 * Shared by every resource kind of the full parse. Nodes lacking a non-empty id or path are
	 * skipped without any logging.
	 */
	private void parseOtherResourceNode(List<Element> nodes, boolean addToModels) {
		if(nodes == null || nodes.size() == 0) {
			return;
		}
		
		for (Object obj : nodes) {
			Element element = (Element) obj;
			Element id = element.element("id");
			Element path = element.element("path");			

			if (id == null || TextUtils.isEmpty(id.getTextTrim())) {
				continue;
			}

			if (path == null || TextUtils.isEmpty(path.getTextTrim())) {
				continue;
			}
			
			String sId = id.getTextTrim();
			// Because all resource kinds share one map, a later node with the same id replaces an
			// earlier one, whatever its kind.
			mResources.put(sId, mBookPath + path.getTextTrim());
			
			Element fileIdNode = element.element("file_id");
			if (fileIdNode != null && !TextUtils.isEmpty(fileIdNode.getTextTrim())) {
				element.element("rs_name");
				Element versionNode = element.element("version");
				// For example, file_id "F1" and version "3" give "F1/3" on Android, stored under
				// "common_label_" plus the resource id.
				String versionText = fileIdNode.getTextTrim() + File.separator
						+ versionNode.getTextTrim();
				mResources.put("common_label_" + sId, versionText);
			}
			
			if(addToModels){
				mModels.add(mBookPath + path.getTextTrim());
			}
		}
		
	}
	
	
	/**
	 * Course data is read only when exactly one courses element sits directly under the root.
	 */
	private void parseCourses() {
		List list = mRootElement.elements("courses");
		if (list == null || list.size() != 1) {
			return;
		}
		Element coursesele = (Element) list.get(0);
		if (coursesele == null) {
			return;
		}
		parseCourse(coursesele);
	}

	/**
	 * Each course is handled on its own; a course without a read_through element contributes
	 * neither read-through audio nor pages.
	 */
	private void parseCourse(Element coursesele) {
		if (coursesele == null) {
			return;
		}
		List list = coursesele.elements("course");
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			for (Object obj : list) {
				Element element = (Element) obj;
				if (element == null) {
					continue;
				}
				Element id = element.element("id");
				Element readelement = element.element("read_through");
				if (readelement != null) {
					Element audioId = readelement.element("audio_id");
					// A read-through entry needs both a non-empty course id and a non-empty audio
					// id; play_begin and play_end are optional and parsed as floats, and a
					// malformed time throws to the caller's catch.
					if (id != null && !TextUtils.isEmpty(id.getTextTrim())
							&& audioId != null
							&& !TextUtils.isEmpty(audioId.getTextTrim())) {
						ReadThroughAudio readThrougth = new ReadThroughAudio();
						readThrougth.setAudioID(audioId.getTextTrim());

						Element starttimeele = readelement
								.element("play_begin");
						if (starttimeele != null
								&& !TextUtils.isEmpty(starttimeele.getTextTrim())) {
							readThrougth.setStartTime(Float
									.parseFloat(starttimeele.getTextTrim()));
						}

						Element endtimeele = readelement.element("play_end");
						if (endtimeele != null
								&& !TextUtils.isEmpty(endtimeele.getTextTrim())) {
							readThrougth.setEndTime(Float.parseFloat(endtimeele
									.getTextTrim()));
						}

						// A later course with the same id replaces the earlier read-through entry.
						mCourses.put(id.getTextTrim(), readThrougth);
					}
					// Pages are parsed for every course that has read_through, even when no
					// read-through audio was stored; the course id passed on may be null.
					parsePage(element, id == null ? null : id.getTextTrim(), readelement);
				}
			}
		}
	}

	/**
	 * Builds one CardCourse per course that has at least one page, taking its chapter, lock and
	 * score fields from the read_through element, which the caller guarantees is non-null. The
	 * integer fields are parsed without a guard, so non-numeric text throws out to parse's catch.
	 */
	private void parsePage(Element element, String courseID,
			Element readelement) {
		if (element == null) {
			return;
		}
		List list = element.selectNodes("pages/page");
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			CardCourse card = new CardCourse();
			card.setCardName(courseID);

			Element elechapterid = readelement.element("chapter_id");
			if (elechapterid != null
					&& !TextUtils.isEmpty(elechapterid.getTextTrim())) {
				card.setChapterID(Integer.parseInt(elechapterid.getTextTrim()));
			}

			Element eleperchainChapid = readelement
					.element("pertain_chapter");
			if (eleperchainChapid != null
					&& !TextUtils.isEmpty(eleperchainChapid.getTextTrim())) {
				card.setParentChapterID(Integer.parseInt(eleperchainChapid
						.getTextTrim()));
			}

			Element eleTestPaperCount = readelement.element("testpaper_count");
			if (eleTestPaperCount != null
					&& !TextUtils.isEmpty(eleTestPaperCount.getTextTrim())) {
				card.setTestPaperCount(Integer.parseInt(eleTestPaperCount
						.getTextTrim()));
			}

			Element eleislocked = readelement.element("whether_lock");
			if (eleislocked != null
					&& !TextUtils.isEmpty(eleislocked.getTextTrim())) {
				// Boolean.parseBoolean treats anything other than "true" in any letter case as
				// false, so "1" gives an unlocked card.
				card.setIslocked(Boolean.parseBoolean(eleislocked
						.getTextTrim()));
			}

			Element eleUnlockScore = readelement.element("unlock_score");
			if (eleUnlockScore != null
					&& !TextUtils.isEmpty(eleUnlockScore.getTextTrim())) {
				card.setLockScore(Integer.parseInt(eleUnlockScore
						.getTextTrim()));
			}

			for (Object obj : list) {
				Element element2 = (Element) obj;
				if (element2 == null) {
					continue;
				}
				Page page = new Page();

				Element id = element2.element("id");
				// A page without a non-empty id is skipped entirely, so its marker gets no page
				// and its index is not recorded.
				if (id == null || TextUtils.isEmpty(id.getTextTrim())) {
					continue;
				}

				page.setID(id.getTextTrim());

				Element indexfrist = element2.element("page_index");
				if (indexfrist != null
						&& !TextUtils.isEmpty(indexfrist.getTextTrim())) {
					// Only an all-digit page_index is recorded; it goes to the page, the sorted
					// mPageIndexs list and the card, so a repeated index appears in mPageIndexs
					// more than once.
					if (TextUtils.isDigitsOnly(indexfrist.getTextTrim())) {
						int index = Integer.parseInt(indexfrist.getTextTrim());
						page.setPageIndex(index);
						mPageIndexs.add(index);
						card.addPageIndex(index);
					}
				}

				id = element2.element("marker_id");
				if (id != null) {
					// The marker id is stored even when empty; getMarkerByID then returns null for
					// it and the page links to no marker.
					page.setMarkerID(id.getTextTrim());
				}

				indexfrist = element2.element("electronic_page");
				if (indexfrist != null) {
					page.setElectronicPage(Boolean.parseBoolean(indexfrist
							.getTextTrim()));
				}

				page.setCourseID(courseID);

				// Links the page to its marker so later code can read the marker's page index; a
				// non-electronic page also moves its marker out of mMarkers into
				// mNonElectronicMarkers.
				if (mMarkers != null) {
					Marker marker = getMarkerByID(page.getMarkerID());
					if (marker != null) {
						marker.setPage(page);
						if (!page.isElectronicPage()) {
							mNonElectronicMarkers.add(marker);
							// Once removed, this marker can no longer be found by getMarkerByID,
							// so a later page naming the same marker id gets no marker link.
							mMarkers.remove(marker);
						}
					}
				}
			}
			mCardCourses.add(card);
		}
	}

	/**
	 * Linear search of mMarkers only, returning the first marker whose id matches; markers already
	 * moved to mNonElectronicMarkers are not found.
	 */
	private Marker getMarkerByID(String id) {
		if (TextUtils.isEmpty(id)) {
			return null;
		}

		if (mMarkers != null && mMarkers.size() > 0) {
			for (Object obj : mMarkers) {
				Marker marker = (Marker) obj;
				if (marker != null) {
					if (id.equals(marker.getMarkerID())) {
						return marker;
					}

				}
			}
		}
		return null;
	}

	/**
	 * Events are read only when exactly one events element sits directly under the root.
	 */
	private void parseEvents() {
		List list = mRootElement.elements("events");
		if (list == null || list.size() != 1) {
			return;
		}
		Element eventsele = (Element) list.get(0);
		if (eventsele == null) {
			return;
		}
		parseEvent(eventsele);
	}

	/**
	 * Builds each event and its groups in edit mode, so touch-button actions get hot-point rows
	 * and actions are marked as not custom. An event whose type is unknown, or that has no group
	 * nodes, is left out of mEvents.
	 */
	private void parseEvent(Element eventsele) {
		if (eventsele == null) {
			return;
		}
		List list = eventsele.elements("event");
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			for (Object obj : list) {
				Element element = (Element) obj;
				BaseEvent event = createEvent(element);
				if (event == null) {
					continue;
				}

				List list2 = element.selectNodes("groups/group");
				if (list2 != null && list2.size() > 0) {

					boolean isFrist = true;
					for (Object obj2 : list2) {
						Element element2 = (Element) obj2;
						if (element2 == null) {
							continue;
						}
						// Edit mode true makes parseAction write hot-point rows and mark each
						// action as not custom.
						Group group = parseGroup(event, element2, true);
						if (group != null) {
							// The first group in document order becomes the event's first group;
							// its id may be null when the group has no id element.
							if (isFrist) {
								event.setFirstGroupID(group.getGroupID());
								isFrist = false;
							}
							event.pushGroup(group.getGroupID(), group);
						}
					}
					
					try {
						// Any exception from the put is only logged, and that event is then left
						// out of the map.
						mEvents.put(event.getEventKeyID(), event);
					} catch (Exception e) {
						Log.v("DreamBook", "Exception error");
					}
				}
			}
		}
	}

	/**
	 * Maps the five known event_type strings to their parsers; any other or blank type returns
	 * null and the caller skips the event.
	 */
	private BaseEvent createEvent(Element element) {
		if (element == null) {
			return null;
		}

		Element typeElement = element.element("event_type");
		if (typeElement == null
				|| TextUtils.isEmpty(typeElement.getTextTrim())) {
			return null;
		}

		BaseEvent event = null;
		String type = typeElement.getTextTrim();

		if (type.equals("DE_EVENT_TRACKED")) {
			event = parseMarkerTrackedEvent(element);
		} else if (type.equals("DE_EVENT_TOUCH_BUTTON")) {
			event = parseTouchButtonEvent(element);
		} else if (type.equals("DE_EVENT_TOUCH_ZONE_BUTTON")) {
			event = parseTouchButtonZoneEvent(element);
		} else if (type.equals("DE_EVENT_TOUCH_MODEL")) {
			event = parseTouchModelEvent(element);
		} else if (type.equals("DE_EVENT_TOUCH_360_SCENE")) {
			event = parse360SceneEvent(element);
		}

		return event;
	}

	private BaseEvent parseMarkerTrackedEvent(Element element) {
		if (element == null) {
			return null;
		}

		// The event's marker id is what the marker-filtered parseEvents compares against to keep
		// or drop this event.
		BaseEvent event = new TrackedEvent();

		Element markeid = element.element("marker_id");
		if (markeid != null) {
			((TrackedEvent) event).setMarkerID(markeid.getTextTrim());
		}

		parseBaseEvent(event, element);

		return event;
	}

	private BaseEvent parseTouchButtonEvent(Element element) {
		if (element == null) {
			return null;
		}

		BaseEvent event = new TouchButtonEvent();

		// The action id links the touch event to the 3D button action it belongs to;
		// getSourceActions and the filtered parseEvents both match on it.
		Element id = element.element("action_id");
		if (id != null) {
			((TouchButtonEvent) event).setActionID(id.getTextTrim());
		}
		parseBaseEvent(event, element);

		return event;
	}

	private BaseEvent parseTouchButtonZoneEvent(Element element) {
		if (element == null) {
			return null;
		}

		BaseEvent event = new TouchButtonZoneEvent();

		Element id = element.element("action_id");
		if (id != null) {
			((TouchButtonZoneEvent) event).setActionID(id.getTextTrim());
		}

		parseBaseEvent(event, element);

		return event;
	}

	private BaseEvent parse360SceneEvent(Element element) {
		if (element == null) {
			return null;
		}

		BaseEvent event = new Touch360SceneEvent();
		Element id = element.element("action_id");
		if (id != null) {
			((Touch360SceneEvent) event).setActionID(id.getTextTrim());
		}

		// The position comes from parameters/position and is set only when that node has exactly
		// two child elements.
		id = element.element("parameters");
		if (id != null) {
			Vector2D v = parseVector2DNode(id, "position");
			if (v != null)
				((Touch360SceneEvent) event).setPosition(v);
		}

		parseBaseEvent(event, element);
		return event;
	}

	private BaseEvent parseTouchModelEvent(Element element) {
		if (element == null) {
			return null;
		}

		BaseEvent event = new TouchModelEvent();
		Element id = element.element("action_id");
		if (id != null) {
			((TouchModelEvent) event).setActionID(id.getTextTrim());
		}

		// Stores the collider name alongside the action id so a touch can be matched to a model
		// part.
		id = element.element("collider");
		if (id != null) {
			((TouchModelEvent) event).setColliderName(id.getTextTrim());
		}

		parseBaseEvent(event, element);
		return event;
	}

	/**
	 * Event id and type are copied when present, even if empty; setEventKeyID runs last, after
	 * both are assigned.
	 */
	private void parseBaseEvent(BaseEvent event, Element element) {
		Element id = element.element("id");
		if (id != null) {
			event.setID(id.getTextTrim());
		}

		id = element.element("event_type");
		if (id != null) {
			event.setEventType(id.getTextTrim());
		}
		event.setEventKeyID();
	}

	/**
	 * Never returns null, so callers' null checks always pass. Each call sets the event's first
	 * action type from its own first action, so with several groups the last group's first action
	 * wins. Every parsed action is also appended to mBaseActions, including during the filtered
	 * parseEvents calls.
	 */
	private Group parseGroup(BaseEvent event, Element element, boolean editmode) {
		Group group = new Group();

		Element id = element.element("id");
		if (id != null) {
			group.setGroupID(id.getTextTrim());
		}

		List list = element.selectNodes("actions/action");
		if (list != null && list.size() > 0) {
			boolean isFrist = true;
			for (Object obj : list) {
				Element element2 = (Element) obj;
				if (element2 == null) {
					continue;
				}

				BaseAction action = parseAction(event, element2, editmode);
				if (action != null) {
					group.pushAction(action);
					if (isFrist) {
						event.setFirstActionType(action.getActionType());
						isFrist = false;
					}
					// mBaseActions is only emptied by clearAll, so repeated parseEvents calls keep
					// adding to it.
					mBaseActions.add(action);
				}
			}
		}
		return group;
	}

	/**
	 * Dispatches on action_type to a type-specific parser, then applies parameters shared by all
	 * types, writes a hot-point row for touch-button actions in edit mode and sets the custom
	 * flag. Returns null when action_type is missing or the specific parser rejects the node.
	 */
	public BaseAction parseAction(BaseEvent event, Element element, boolean editmode) {
		String ActionTypeStr;
		Element actionTypeNode = element.element("action_type");
		if (actionTypeNode != null && !(TextUtils.isEmpty(actionTypeNode.getTextTrim()))) {
			ActionTypeStr = actionTypeNode.getTextTrim();
			
			// Recorded for every action with a type, before its specific parser runs, so the value
			// stays even when that parser later returns null.
			customModelUnityInfo.put("eggActionType", actionTypeNode.getTextTrim());
		} else {
			return null;
		}
		
		BaseAction action = null;
		
		if ("DE_ACTION_AUDIO".equals(ActionTypeStr)) { // 音频
			action = parseAudioAction(element);
		} else if ("DE_ACTION_TTS_AUDIO".equals(ActionTypeStr)) {
			action = parseAudioTTSAction(element);
		} else if ("DE_ACTION_2D_IMAGE".equals(ActionTypeStr)) {
			action = parseImage2DAction(element);
		} else if ("DE_ACTION_2D_VIDEO".equals(ActionTypeStr)) {
			action = parseVideo2DAction(element);
		} else if ("DE_ACTION_3D_BUTTON".equals(ActionTypeStr)) {
			action = parseButton3DAction(element);
		} else if ("DE_ACTION_3D_ZONE_BUTTON".equals(ActionTypeStr)) {
			action = parseButton3DZnoeAction(element);
		} else if ("DE_ACTION_3D_MODEL".equals(ActionTypeStr)) {
			action = parseModel3DAction(element);
		} else if ("DE_ACTION_3D_COMMON_MODEL".equals(ActionTypeStr)) {
			action = parseCommonModel3DAction(element);
		} else if ("DE_ACTION_CUSTOMMODEL".equals(ActionTypeStr)){
			action = parseCustomModel3DAction(element);
		} else if ("DE_ACTION_WEBSITE".equals(ActionTypeStr)) {
			action = parseWebsite(element);
		} else if ("DE_ACTION_OPEN_UGC".equals(ActionTypeStr)) {
			action = parseOpenUgc(element);
		} else if ("DE_ACTION_360_SCENE_IMAGE".equals(ActionTypeStr)) {
			action = parse360SceneImage(element);
		} else if ("DE_ACTION_GAME".equals(ActionTypeStr)) {
			action = parseGameAction(element);
		} else if("DE_ACTION_CLOUDPANORAMA".equals(ActionTypeStr)){
			//解析全景元素
			action = parse360Website(element);
		} else if ("DE_ACTION_OFFICE".equals(ActionTypeStr)){
			//解析PPT元素
			action = parsePPTAction(element);
		} else {
			// An unrecognised type yields a bare BaseAction carrying only the type string; its id
			// is not read because parseBaseAction is not called on this path.
			action = parseDefaultAction(element);
			action.setActionType(ActionTypeStr);
		}

		// AssociButton_type, AssociButton_name and marker_id are read for every action kind, so
		// this marker_id can replace a value set by the specific parser.
		Element parame = element.element("parameters");
		if (parame != null && action != null) {
			Element ele = parame.element("AssociButton_type");
			if (ele != null) {
				action.setAssociButtonType(ele.getTextTrim());
			}

			ele = parame.element("AssociButton_name");
			if (ele != null) {
				action.setAssociButtonName(ele.getTextTrim());
			}
			
			ele = parame.element("marker_id");
			if (ele != null) {
				action.setMarkerId(ele.getTextTrim());
			}
		}

		// Only actions under a touch-button event in edit mode, other than 3D buttons and 2D
		// animations, get a hot-point row.
		if (event instanceof TouchButtonEvent && editmode && action != null
				&& action.getActionType() != MXRConstant.ACTION_TYPE.DE_ACTION_3D_BUTTON 
				&& action.getActionType() != 
				MXRConstant.ACTION_TYPE.DE_ACTION_2D_ANIMATION) {
			// Column names and values pair up by position: GUID matches mGUID and ActionID matches
			// this action's id.
			String[] params = new String[2];
			params[0] = "GUID";
			params[1] = "ActionID";

			String[] values = new String[2];
			values[0] = mGUID;
			values[1] = action.getID();

			HotPoint point = MXRDBManager.getInstance(mContext).getHotPoint(
					params, values);
			// A row is inserted only when none exists yet, so rereading the same book keeps the
			// read state already stored.
			if (point == null) {
				point = new HotPoint();
				point.setActionID(action.getID());
				point.setGUID(mGUID);
				point.setIsReaded(false);
				MXRDBManager.getInstance(mContext).saveHotPoint(point);
			}
		}

		if (action != null) {
			// Edit mode, used by the full parse, marks actions as not custom; the parseEvents
			// overloads pass false and so mark them custom.
			if (editmode)
				action.setIsCustom(false);
			else
				action.setIsCustom(true);
		}

		return action;
	}

	private BaseAction parseDefaultAction(Element element) {
		return new BaseAction();
	}

	/**
	 * Returns null when the id, type, parameters or a non-empty audio_id is missing. Unlike the
	 * video parser, a malformed play time is only printed and leaves that time unset.
	 */
	private BaseAction parseAudioAction(Element element) {
		Audio action = new Audio();
		if (!parseBaseAction(action, element)) {
			return null;
		}

		Element parame = element.element("parameters");
		if (parame == null) {
			return null;
		}

		Element audioId = parame.element("audio_id");
		if (audioId == null || TextUtils.isEmpty(audioId.getTextTrim())) {
			return null;
		}
		action.setAudioID(audioId.getTextTrim());
		Element loop = parame.element("loop");
		if (loop != null && !TextUtils.isEmpty(loop.getTextTrim())) {
			action.setIsLoop(Boolean.parseBoolean(loop.getTextTrim()));
		}

		Element begine = parame.element("play_begin");
		float t = 0;
		if (begine != null && !TextUtils.isEmpty(begine.getTextTrim())) {
			try {
				t = Float.parseFloat(begine.getTextTrim());
				action.setStartTime(t);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		begine = parame.element("play_end");
		if (begine != null && !TextUtils.isEmpty(begine.getTextTrim())) {
			try {
				t = Float.parseFloat(begine.getTextTrim());
				action.setEndTime(t);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		
		Element StorePath = parame.element("ResStore_Path");
		if(StorePath != null && !TextUtils.isEmpty(StorePath.getTextTrim())) {
			action.setResStorePath(StorePath.getTextTrim());
		}
		
		Element CodeISLINode = parame.element("codeISLI");
		if(CodeISLINode != null && !TextUtils.isEmpty(CodeISLINode.getTextTrim())) {
			action.setCodeISLI(CodeISLINode.getTextTrim());
		}
		Element StoreTypeNode = parame.element("ResStore_Type");
		// The action keeps its own default store type when ResStore_Type is absent, while
		// customModelUnityInfo always receives a value, "1" in that case.
		int storeType = 1;
		if(StoreTypeNode != null && !TextUtils.isEmpty(StoreTypeNode.getTextTrim())) {
			storeType = Integer.parseInt(StoreTypeNode.getTextTrim());
			action.setResStoreType(storeType);
			customModelUnityInfo.put("storeType", "" + storeType);//获取的类型是服务器端的类型
		}
		else{
			customModelUnityInfo.put("storeType", 1 + "");//本地类型化处理一致化
		}
		Element StoreSourceNode = parame.element("ResStore_Source");
		if(StoreSourceNode != null && !TextUtils.isEmpty(StoreSourceNode.getTextTrim())) {
			action.setResStoreSource(Integer.parseInt(StoreSourceNode.getTextTrim()));
		}
		// Store type 2 with source 1 rebuilds a local path: the part of the URL text from its last
		// slash is appended to mBookPath cut at its last slash plus "/DreamCommon". For example
		// "res/abc.mp3" with mBookPath "/data/books/B1" gives "/data/books/DreamCommon/abc.mp3".
		// Source 2 maps the audio id to the URL text unchanged.
		if(2 == action.getResStoreType()) {
			if(1 == action.getResStoreSource()) {
				Element ResStore_ResNameUrlNode = parame.element("ResStore_ResNameUrl");
				if(ResStore_ResNameUrlNode != null && !TextUtils.isEmpty(ResStore_ResNameUrlNode.getTextTrim())){
					String resNameUrl = ResStore_ResNameUrlNode.getTextTrim();
					int pos = resNameUrl.lastIndexOf("/");
					String resName = resNameUrl.substring(pos, resNameUrl.length());
					String resPath = mBookPath.substring(0, mBookPath.lastIndexOf("/")) 
							+ "/DreamCommon" + resName;
					mResources.put(action.getAudioID(),resPath);
				}
			}
			
			if(2 == action.getResStoreSource()) {
				Element ResStore_ResNameUrlNode = parame.element("ResStore_ResNameUrl");
				if(ResStore_ResNameUrlNode != null && !TextUtils.isEmpty(ResStore_ResNameUrlNode.getTextTrim())){
					mResources.put(action.getAudioID(),ResStore_ResNameUrlNode.getTextTrim());
				}
			}
		}
		
		// Store type 3 keeps only the last path segment, with its leading slash, and puts it under
		// the book path; "x/y/z.mp3" becomes mBookPath plus "/z.mp3", replacing the entry read
		// from resources.
		if(3 == action.getResStoreType()) {
			String storePath = action.getResStorePath();
			int pos = storePath.lastIndexOf("/");
			String resName = storePath.substring(pos, storePath.length());
			mResources.put(action.getAudioID(),mBookPath + resName);
		}
		return action;
	}
	
	
	/**
	 * Same flow as parseAudioAction, except the id comes from tts_id and is stored as the audio
	 * id, so TTS entries share the audio id space in mResources.
	 */
	private BaseAction parseAudioTTSAction(Element element) {
		Audio audioTTS = new Audio();
		if (!parseBaseAction(audioTTS, element)) {
			return null;
		}

		Element parame = element.element("parameters");
		if (parame == null) {
			return null;
		}

		Element ttsId = parame.element("tts_id");
		if (ttsId == null || TextUtils.isEmpty(ttsId.getTextTrim())) {
			return null;
		}
		audioTTS.setAudioID(ttsId.getTextTrim());
		Element loop = parame.element("loop");
		if (loop != null && !TextUtils.isEmpty(loop.getTextTrim())) {
			audioTTS.setIsLoop(Boolean.parseBoolean(loop.getTextTrim()));
		}

		Element begine = parame.element("play_begin");
		float t = 0;
		if (begine != null && !TextUtils.isEmpty(begine.getTextTrim())) {
			try {
				t = Float.parseFloat(begine.getTextTrim());
				audioTTS.setStartTime(t);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		begine = parame.element("play_end");
		if (begine != null && !TextUtils.isEmpty(begine.getTextTrim())) {
			try {
				t = Float.parseFloat(begine.getTextTrim());
				audioTTS.setEndTime(t);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		Element StorePath = parame.element("ResStore_Path");
		if(StorePath != null && !TextUtils.isEmpty(StorePath.getTextTrim())) {
			audioTTS.setResStorePath(StorePath.getTextTrim());
		}
		
		Element CodeISLINode = parame.element("codeISLI");
		if(CodeISLINode != null && !TextUtils.isEmpty(CodeISLINode.getTextTrim())) {
			audioTTS.setCodeISLI(CodeISLINode.getTextTrim());
		}
		Element StoreTypeNode = parame.element("ResStore_Type");
		int storeType = 1;
		if(StoreTypeNode != null && !TextUtils.isEmpty(StoreTypeNode.getTextTrim())) {
			storeType = Integer.parseInt(StoreTypeNode.getTextTrim());
			audioTTS.setResStoreType(storeType);
			customModelUnityInfo.put("storeType", "" + storeType);//获取的类型是服务器端的类型
		}
		else{
			customModelUnityInfo.put("storeType", 1 + "");//本地类型化处理一致化
		}
		Element StoreSourceNode = parame.element("ResStore_Source");
		if(StoreSourceNode != null && !TextUtils.isEmpty(StoreSourceNode.getTextTrim())) {
			audioTTS.setResStoreSource(Integer.parseInt(StoreSourceNode.getTextTrim()));
		}
		if(2 == audioTTS.getResStoreType()) {
			if(1 == audioTTS.getResStoreSource()) {
				Element ResStore_ResNameUrlNode = parame.element("ResStore_ResNameUrl");
				if(ResStore_ResNameUrlNode != null && !TextUtils.isEmpty(ResStore_ResNameUrlNode.getTextTrim())){
					String resNameUrl = ResStore_ResNameUrlNode.getTextTrim();
					int pos = resNameUrl.lastIndexOf("/");
					String resName = resNameUrl.substring(pos, resNameUrl.length());
					String resPath = mBookPath.substring(0, mBookPath.lastIndexOf("/")) 
							+ "/DreamCommon" + resName;
					mResources.put(audioTTS.getAudioID(), resPath);
				}
			}
			
			if(2 == audioTTS.getResStoreSource()) {
				Element ResStore_ResNameUrlNode = parame.element("ResStore_ResNameUrl");
				if(ResStore_ResNameUrlNode != null && !TextUtils.isEmpty(ResStore_ResNameUrlNode.getTextTrim())){
					mResources.put(audioTTS.getAudioID(), ResStore_ResNameUrlNode.getTextTrim());
				}
			}
		}
		
		if(3 == audioTTS.getResStoreType()) {
			String storePath = audioTTS.getResStorePath();
			int pos = storePath.lastIndexOf("/");
			String resName = storePath.substring(pos, storePath.length());
			mResources.put(audioTTS.getAudioID(),mBookPath + resName);
		}
		return audioTTS;
	}

	/**
	 * Returns null without a non-empty image_id; only store type 3 rewrites the image's mResources
	 * entry, using the last segment of ResStore_Path.
	 */
	private BaseAction parseImage2DAction(Element element) {
		Image2D action = new Image2D();
		if (!parseBaseAction(action, element)) {
			return null;
		}

		Element parame = element.element("parameters");
		if (parame == null) {
			return null;
		}

		Element imageId = parame.element("image_id");
		if (imageId == null || TextUtils.isEmpty(imageId.getTextTrim())) {
			return null;
		}
		action.setImageID(imageId.getTextTrim());
		
		Element ResourceIDNode = parame.element("ResStore_ID");
		if(ResourceIDNode != null && !TextUtils.isEmpty(ResourceIDNode.getTextTrim())) {
			action.setResStoreID(ResourceIDNode.getTextTrim());
		}
		
		Element StoreTypeNode = parame.element("ResStore_Type");
		int storeType = 1;
		if(StoreTypeNode != null && !TextUtils.isEmpty(StoreTypeNode.getTextTrim())) {
			storeType = Integer.parseInt(StoreTypeNode.getTextTrim());
			action.setResStoreType(storeType);
			customModelUnityInfo.put("storeType", "" + storeType);//获取的类型是服务器端的类型
		}
		else{
			customModelUnityInfo.put("storeType", 1 + "");//本地类型化处理一致化
		}
		
		Element StorePath = parame.element("ResStore_Path");
		if(StorePath != null && !TextUtils.isEmpty(StorePath.getTextTrim())) {
			action.setResStorePath(StorePath.getTextTrim());
		}
		
		Element ResStore_ResNameUrlNode = parame.element("ResStore_ResNameUrl");
		if(ResStore_ResNameUrlNode != null && !TextUtils.isEmpty(ResStore_ResNameUrlNode.getTextTrim())) {
			action.setResStoreResNameUrl(ResStore_ResNameUrlNode.getTextTrim());
		}
		
		Element StoreSourceNode = parame.element("ResStore_Source");
		if(StoreSourceNode != null && !TextUtils.isEmpty(StoreSourceNode.getTextTrim())) {
			action.setResStoreSource(Integer.parseInt(StoreSourceNode.getTextTrim()));
		}
		
		Element CodeISLINode = parame.element("codeISLI");
		if(CodeISLINode != null && !TextUtils.isEmpty(CodeISLINode.getTextTrim())) {
			action.setCodeISLI(CodeISLINode.getTextTrim());
		}
		
		// For example, ResStore_Path "a/b/p.png" maps the image id to mBookPath plus "/p.png".
		if(3 == action.getResStoreType()) {
			String storePath = action.getResStorePath();
			int pos = storePath.lastIndexOf("/");
			String resName = storePath.substring(pos, storePath.length());
			mResources.put(action.getImageID(),mBookPath + resName);
		}
		
		return action;
	}

	/**
	 * Returns null without a non-empty video_id. Play times are parsed without a guard here, so a
	 * malformed value throws to the caller's catch.
	 */
	private BaseAction parseVideo2DAction(Element element) {
		Video2D action = new Video2D();
		if (!parseBaseAction(action, element)) {
			return null;
		}

		Element parame = element.element("parameters");
		if (parame == null) {
			return null;
		}

		Element videoid = parame.element("video_id");
		if (videoid == null || TextUtils.isEmpty(videoid.getTextTrim())) {
			return null;
		}
		action.setVideoID(videoid.getTextTrim());

		Element showType = parame.element("showtype");
		if (showType != null && !TextUtils.isEmpty(showType.getTextTrim())) {
			action.setShowType(showType.getTextTrim());
		}

		Element begine = parame.element("play_begin");
		float t = 0;
		if (begine != null && !TextUtils.isEmpty(begine.getTextTrim())) {
			t = Float.parseFloat(begine.getTextTrim());
			action.setStartTime(t);
		}

		begine = parame.element("play_end");
		if (begine != null && !TextUtils.isEmpty(begine.getTextTrim())) {
			t = Float.parseFloat(begine.getTextTrim());
			action.setEndTime(t);
		}
		
		Element ResourceIDNode = parame.element("ResStore_ID");
		if(ResourceIDNode != null && !TextUtils.isEmpty(ResourceIDNode.getTextTrim())) {
			action.setResStoreID(ResourceIDNode.getTextTrim());
		}
		Element StoreTypeNode = parame.element("ResStore_Type");
		int storeType = 1;
		if(StoreTypeNode != null && !TextUtils.isEmpty(StoreTypeNode.getTextTrim())) {
			storeType = Integer.parseInt(StoreTypeNode.getTextTrim());
			action.setResStoreType(storeType);
			customModelUnityInfo.put("storeType", "" + storeType);//获取的类型是服务器端的类型
		}
		else{
			customModelUnityInfo.put("storeType", 1 + "");//本地类型化处理一致化
		}
		
		Element StorePath = parame.element("ResStore_Path");
		if(StorePath != null && !TextUtils.isEmpty(StorePath.getTextTrim())) {
			action.setResStorePath(StorePath.getTextTrim());
		}
		
		Element ResStore_ResNameUrlNode = parame.element("ResStore_ResNameUrl");
		if(ResStore_ResNameUrlNode != null && !TextUtils.isEmpty(ResStore_ResNameUrlNode.getTextTrim())) {
			action.setResStoreResNameUrl(ResStore_ResNameUrlNode.getTextTrim());
		}
		
		Element StoreSourceNode = parame.element("ResStore_Source");
		if(StoreSourceNode != null && !TextUtils.isEmpty(StoreSourceNode.getTextTrim())) {
			action.setResStoreSource(Integer.parseInt(StoreSourceNode.getTextTrim()));
		}
		
		Element CodeISLINode = parame.element("codeISLI");
		if(CodeISLINode != null && !TextUtils.isEmpty(CodeISLINode.getTextTrim())) {
			action.setCodeISLI(CodeISLINode.getTextTrim());
		}
		
		// Store type 3 maps the video id to mBookPath plus the last segment of ResStore_Path, as
		// for images.
		if(3 == action.getResStoreType()) {
			String storePath = action.getResStorePath();
			int pos = storePath.lastIndexOf("/");
			String resName = storePath.substring(pos, storePath.length());
			mResources.put(action.getVideoID(),mBookPath + resName);
		}
		return action;
	}

	/**
	 * Missing image, offset, speed or animation fields fall back to empty text or zero instead of
	 * rejecting the button; scale and position are set only when their nodes have exactly three
	 * children.
	 */
	private BaseAction parseButton3DAction(Element element) {
		Button3D action = new Button3D();
		if (!parseBaseAction(action, element)) {
			return null;
		}

		Element parame = element.element("parameters");
		if (parame == null) {
			return null;
		}

		Element imageID = parame.element("image_id");
		if (imageID == null || TextUtils.isEmpty(imageID.getTextTrim())) {
			action.setImageID("");
		} else {
			action.setImageID(imageID.getTextTrim());
		}

		Element offset = parame.element("offset");
		if (offset == null || TextUtils.isEmpty(offset.getTextTrim())) {
			action.setOffset(0.0f);
		} else {
			action.setOffset(Float.parseFloat(offset.getTextTrim()));
		}

		Element speed = parame.element("offsetSpeed");
		if (speed == null || TextUtils.isEmpty(speed.getTextTrim())) {
			action.setOffsetSpeed(0.0f);
		} else {
			action.setOffsetSpeed(Float.parseFloat(speed.getTextTrim()));
		}

		Element animationType = parame.element("animationTypes");
		if (animationType == null || TextUtils.isEmpty(animationType.getTextTrim())) {
			action.setAnimationTypes(0);
		} else {
			action.setAnimationTypes(Integer.parseInt(animationType.getTextTrim()));
		}

		Vector3D pos = parseVector3DNode(parame, "scale");
		if (pos != null) {
			action.setScale(pos);
		}

		pos = parseVector3DNode(parame, "position");
		if (pos != null) {
			action.setPosition(pos);
		}

		Element ele = parame.element("answer");
		// Any non-zero integer marks the button as an answer; text that fails to parse leaves it
		// false.
		if (ele != null && TextUtils.isDigitsOnly(ele.getTextTrim())) {
			boolean isAnswer = false;
			try {
				int i = Integer.parseInt(ele.getTextTrim());
				if (i != 0) {
					isAnswer = true;
				}
			} catch (NumberFormatException e) {
				isAnswer = false;
			}
			action.setIsAnswer(isAnswer);
		}

		ele = parame.element("marker_id");
		if (ele != null) {
			action.setMarkerID(ele.getTextTrim());
		}

		ele = parame.element("button_type");
		// A button_type that fails to parse sets type 0 rather than leaving the previous value.
		if (ele != null && TextUtils.isDigitsOnly(ele.getTextTrim())) {
			int i = 0;
			try {
				i = Integer.parseInt(ele.getTextTrim());
			} catch (NumberFormatException e) {
			}
			action.setButtonType(i);
		}
		return action;
	}

	/**
	 * Like the 3D button parser but without offset, speed, animation, answer or button type
	 * fields.
	 */
	private BaseAction parseButton3DZnoeAction(Element element) {
		Button3DZone action = new Button3DZone();
		if (!parseBaseAction(action, element)) {
			return null;
		}

		Element parame = element.element("parameters");
		if (parame == null) {
			return null;
		}

		Element imageID = parame.element("image_id");
		if (imageID == null || TextUtils.isEmpty(imageID.getTextTrim())) {
			action.setImageID("");
		} else {
			action.setImageID(imageID.getTextTrim());
		}

		Vector3D pos = parseVector3DNode(parame, "scale");
		if (pos != null) {
			action.setScale(pos);
		}

		pos = parseVector3DNode(parame, "position");
		if (pos != null) {
			action.setPosition(pos);
		}

		Element ele = parame.element("marker_id");
		if (ele != null) {
			action.setMarkerID(ele.getTextTrim());
		}

		return action;
	}

	/**
	 * Returns null without a non-empty model_id. Store type 3 rewrites the model's resource path,
	 * so the model must already be in mResources from the resources section.
	 */
	private BaseAction parseModel3DAction(Element element) {
		Model3D action = new Model3D();
		if (!parseBaseAction(action, element)) {
			return null;
		}

		Element parame = element.element("parameters");
		if (parame == null) {
			return null;
		}

		Element modelID = parame.element("model_id");
		if (modelID == null || TextUtils.isEmpty(modelID.getTextTrim())) {
			return null;
		}
		action.setModelID(modelID.getTextTrim());

		Element ele = parame.element("marker_id");
		if (ele != null && !TextUtils.isEmpty(ele.getTextTrim())) {
			action.setMarkerID(ele.getTextTrim());
		}

		ele = parame.element("camera_background");
		if (ele != null && !TextUtils.isEmpty(ele.getTextTrim())) {
			action.setCameraBackground(ele.getTextTrim());
		}

		ele = parame.element("move_mode");
		if (ele != null && !TextUtils.isEmpty(ele.getTextTrim())) {
			action.setMovemode(ele.getTextTrim());
		}
		
		Element ResourceIDNode = parame.element("ResStore_ID");
		if(ResourceIDNode != null && !TextUtils.isEmpty(ResourceIDNode.getTextTrim())) {
			action.setResStoreID(ResourceIDNode.getTextTrim());
		}
		
		Element StoreTypeNode = parame.element("ResStore_Type");
		int storeType = 1;
		if(StoreTypeNode != null && !TextUtils.isEmpty(StoreTypeNode.getTextTrim())) {
			storeType = Integer.parseInt(StoreTypeNode.getTextTrim());
			action.setResStoreType(storeType);
			customModelUnityInfo.put("storeType", "" + storeType);//获取的类型是服务器端的类型
		}
		else{
			customModelUnityInfo.put("storeType", 1 + "");//本地类型化处理一致化
		}
		
		Element StorePath = parame.element("ResStore_Path");
		if(StorePath != null && !TextUtils.isEmpty(StorePath.getTextTrim())) {
			action.setResStorePath(StorePath.getTextTrim());
		}
		
		Element commonModelType = parame.element("CommonModelTypy");
		if (commonModelType != null && !TextUtils.isEmpty(commonModelType.getTextTrim())) {
			action.setCommonModelType(commonModelType.getTextTrim());
			customModelUnityInfo.put("commonModelTypy", commonModelType.getTextTrim());
		}
		else{
			customModelUnityInfo.put("commonModelTypy","");
		}
		
		Element CodeISLINode = parame.element("codeISLI");
		if(CodeISLINode != null && !TextUtils.isEmpty(CodeISLINode.getTextTrim())) {
			action.setCodeISLI(CodeISLINode.getTextTrim());
		}
		
		Element operatingModeNode = parame.element("operatingMode");
		if(operatingModeNode != null && !TextUtils.isEmpty(operatingModeNode.getTextTrim())){
			action.setOperatingMode(Integer.parseInt(operatingModeNode.getTextTrim()));
			// The operating mode text is parsed twice, once for the action and once for
			// customModelUnityInfo; a non-numeric value throws to the caller's catch.
			customModelUnityInfo.put("operatingMode", Integer.parseInt(operatingModeNode.getTextTrim()) + "");
		}
		
		Element mDayAndNightNode = parame.element("DayAndNight");
		if(mDayAndNightNode != null && !TextUtils.isEmpty(mDayAndNightNode.getTextTrim())){
			action.setDayAndNight(mDayAndNightNode.getTextTrim());
		}
		
		//3D模型资源路径处理
		if(3 == action.getResStoreType()) {
			//去掉相对路径中的前两段后重新拼接到书籍路径下
			String modelPath = mResources.get(action.getModelID()).replace(mBookPath, "");
			String [] array = modelPath.split("/");
			for(int i = 0;i < array.length;i ++){
				if(i <= 1){
					modelPath = "";
				}else{
					modelPath += "/" + array[i];
				}
			}
			mResources.put(action.getModelID(), mBookPath + modelPath);
		}
		
		return action;
	}
	
	
	/**
	 * Returns null without a non-empty custommodel_id. Most fields are mirrored into
	 * customModelUnityInfo, and each key gets an empty or default value when its node is absent,
	 * so values from an earlier action do not linger.
	 */
	private BaseAction parseCustomModel3DAction(Element element) {
		CustomModel3D action = new CustomModel3D();
		if (!parseBaseAction(action, element)) {
			return null;
		}

		Element parame = element.element("parameters");
		if (parame == null) {
			return null;
		}

		Element ModelID = parame.element("custommodel_id");
		if (ModelID == null || TextUtils.isEmpty(ModelID.getTextTrim())) {
			// Cleared before returning null so the map does not keep a previous custom model's id.
			customModelUnityInfo.put("customModelId", "");
			return null;
		}
		action.setModelID(ModelID.getTextTrim());
		
		//customModelID 
		customModelUnityInfo.put("customModelId", ModelID.getTextTrim());//自定义模型的id

		Element CustomResourcePath_Node = parame.element("CustomResource_Path");
		if(CustomResourcePath_Node != null && !TextUtils.isEmpty(CustomResourcePath_Node.getTextTrim())) {
			action.setCustomResourcePath(CustomResourcePath_Node.getTextTrim());
			customModelUnityInfo.put("customResourcePath", CustomResourcePath_Node.getTextTrim());//自定义模型的路径
		}
		else{
			customModelUnityInfo.put("customResourcePath","");
		}
		//marker_id自定义模型
		Element MarkerID_Node = parame.element("marker_id");
		if(MarkerID_Node != null && !TextUtils.isEmpty(MarkerID_Node.getTextTrim())) {
			action.setMarkerID(MarkerID_Node.getTextTrim());
			customModelUnityInfo.put("markerId", MarkerID_Node.getTextTrim());//自定义模型的MarkerId
		}
		else{
			customModelUnityInfo.put("markerId","");
		}
		
		Element ResourceIDNode = parame.element("ResStore_ID");
		if(ResourceIDNode != null && !TextUtils.isEmpty(ResourceIDNode.getTextTrim())) {
			action.setResStoreID(ResourceIDNode.getTextTrim());
		}
		
		Element StoreTypeNode = parame.element("ResStore_Type");
		int storeType = 1;
		if(StoreTypeNode != null && !TextUtils.isEmpty(StoreTypeNode.getTextTrim())) {
			storeType = Integer.parseInt(StoreTypeNode.getTextTrim());
			action.setResStoreType(storeType);
			customModelUnityInfo.put("storeType", "" + storeType);
		}
		else{
			customModelUnityInfo.put("storeType", 1 + "");//本地类型化处理一致化
		}
		
		Element StorePath = parame.element("ResStore_Path");
		if(StorePath != null && !TextUtils.isEmpty(StorePath.getTextTrim())) {
			action.setResStorePath(StorePath.getTextTrim());
			customModelUnityInfo.put("resStorePath", StorePath.getTextTrim());
		}else{
			customModelUnityInfo.put("resStorePath", "");
		}
		
		Element CodeISLINode = parame.element("codeISLI");
		if(CodeISLINode != null && !TextUtils.isEmpty(CodeISLINode.getTextTrim())) {
			action.setCodeISLI(CodeISLINode.getTextTrim());
		}
		
		Element CustomModel_Type = parame.element("CustomModel_Type");
		if(CustomModel_Type != null && !TextUtils.isEmpty(CustomModel_Type.getTextTrim())) {
			action.setCustomModelType(CustomModel_Type.getTextTrim());
		}
		
		//是否增量发布
		Element CustomModel_IsChangeNode = parame.element("CustomModel_IsChange");
		if(CustomModel_IsChangeNode != null && !TextUtils.isEmpty(CustomModel_IsChangeNode.getTextTrim())) {
			String mIsChange = CustomModel_IsChangeNode.getTextTrim();
			action.setCustomModelIsChange(mIsChange);
			customModelUnityInfo.put("customIsChange", mIsChange);
		}
		else{
			// An absent CustomModel_IsChange is recorded as "1" in customModelUnityInfo, while the
			// action's own value stays unset.
			customModelUnityInfo.put("customIsChange", 1 + "");
		}
		
		return action;
	}
	
	/**
	 * Returns null without a non-empty model_id; unlike Model3D, no store type rewrites the
	 * resource path.
	 */
	private BaseAction parseCommonModel3DAction(Element element) {
		CommonModel3D action = new CommonModel3D();
		if (!parseBaseAction(action, element)) {
			return null;
		}

		Element parame = element.element("parameters");
		if (parame == null) {
			return null;
		}

		Element modelID = parame.element("model_id");
		if (modelID == null || TextUtils.isEmpty(modelID.getTextTrim())) {
			return null;
		}
		action.setModelID(modelID.getTextTrim());

		Element ele = parame.element("marker_id");
		if (ele != null && !TextUtils.isEmpty(ele.getTextTrim())) {
			action.setMarkerID(ele.getTextTrim());
		}

		ele = parame.element("exhibition_style");
		if (ele != null && !TextUtils.isEmpty(ele.getTextTrim())) {
			action.setExhibitionStyle(ele.getTextTrim());
		}

		ele = parame.element("caption");
		if (ele != null && !TextUtils.isEmpty(ele.getTextTrim())) {
			action.setCaption(ele.getTextTrim());
		}
		
		Element ResourceIDNode = parame.element("ResStore_ID");
		if(ResourceIDNode != null && !TextUtils.isEmpty(ResourceIDNode.getTextTrim())) {
			action.setResStoreID(ResourceIDNode.getTextTrim());
		}
		
		Element StoreTypeNode = parame.element("ResStore_Type");
		int storeType = 1;
		if(StoreTypeNode != null && !TextUtils.isEmpty(StoreTypeNode.getTextTrim())) {
			storeType = Integer.parseInt(StoreTypeNode.getTextTrim());
			action.setResStoreType(storeType);
			customModelUnityInfo.put("storeType", "" + storeType);//获取的类型是服务器端的类型
		}
		else{
			customModelUnityInfo.put("storeType", 1 + "");//本地类型化处理一致化
		}
		
		Element StorePath = parame.element("ResStore_Path");
		if(StorePath != null && !TextUtils.isEmpty(StorePath.getTextTrim())) {
			action.setResStorePath(StorePath.getTextTrim());
		}
		
		Element CodeISLINode = parame.element("codeISLI");
		if(CodeISLINode != null && !TextUtils.isEmpty(CodeISLINode.getTextTrim())) {
			action.setCodeISLI(CodeISLINode.getTextTrim());
		}
		return action;
	}
	
	/**
	 * Link and link source are stored even when empty; codeISLI only when non-empty.
	 */
	private BaseAction parseWebsite(Element element) {
		Website action = new Website();
		if (!parseBaseAction(action, element)) {
			return null;
		}

		Element parame = element.element("parameters");
		if (parame == null) {
			return null;
		}

		Element link = parame.element("link");
		if (link != null)
			action.setLink(link.getTextTrim());

		link = parame.element("link_source");
		if (link != null)
			action.setLinkSource(link.getTextTrim());
		
		Element CodeISLINode = parame.element("codeISLI");
		if(CodeISLINode != null && !TextUtils.isEmpty(CodeISLINode.getTextTrim())) {
			action.setCodeISLI(CodeISLINode.getTextTrim());
		}

		return action;
	}
	
	
	//全景的解析，不只是URL
	private BaseAction parse360Website(Element element) {
		Website action = new Website();
		if (!parseBaseAction(action, element)) {
			return null;
		}

		Element parame = element.element("parameters");
		if (parame == null) {
			return null;
		}
		
		Element link = parame.element("CloudPanorama_Url");
		if (link != null)
			action.setLink(link.getTextTrim());
		
		Element idTmp = parame.element("Cloudpanorama_id");
		if(idTmp != null){
			action.setId(idTmp.getTextTrim());
		}
		
		Element CodeISLINode = parame.element("codeISLI");
		if(CodeISLINode != null && !TextUtils.isEmpty(CodeISLINode.getTextTrim())) {
			action.setCodeISLI(CodeISLINode.getTextTrim());
		}
		return action;
	}

	/**
	 * The UGC type is stored even when empty; audio_id only when non-empty.
	 */
	private BaseAction parseOpenUgc(Element element) {
		OpenUgc action = new OpenUgc();
		if (!parseBaseAction(action, element)) {
			return null;
		}

		Element parame = element.element("parameters");
		if (parame == null) {
			return null;
		}

		Element ugcType = parame.element("ugc_type");
		if (ugcType != null)
			action.setUgcType(ugcType.getTextTrim());

		Element audioID = parame.element("audio_id");
		if (audioID != null && !TextUtils.isEmpty(audioID.getTextTrim()))
			action.setAudioID(audioID.getTextTrim());

		return action;
	}

	/**
	 * Image and audio ids are optional; the action is returned even when neither is set.
	 */
	private BaseAction parse360SceneImage(Element element) {
		SceneImage action = new SceneImage();
		if (!parseBaseAction(action, element)) {
			return null;
		}

		Element parame = element.element("parameters");
		if (parame == null) {
			return null;
		}

		Element id = parame.element("image_id");
		if (id != null && !TextUtils.isEmpty(id.getTextTrim()))
			action.setImageID(id.getTextTrim());

		id = parame.element("audio_id");
		if (id != null && !TextUtils.isEmpty(id.getTextTrim()))
			action.setAudioID(id.getTextTrim());
			
		return action;
	}
	
	
	/**
	 * Type 2 maps the game id to a DreamCommon path built from ResStore_Path with "_15" appended;
	 * for example mBookPath "/data/books/B1" and ResStore_Path "g42" give
	 * "/data/books/DreamCommon/g42_15". Type 3 keeps only the last segment of ResStore_Path under
	 * mBookPath.
	 */
	private BaseAction parseGameAction(Element element) {
		Game action = new Game();
		if (!parseBaseAction(action, element)) {
			return null;
		}

		Element parame = element.element("parameters");
		if (parame == null) {
			return null;
		}

		Element id = parame.element("game_id");
		if (id != null && !TextUtils.isEmpty(id.getTextTrim()))
			action.setGameID(id.getTextTrim());

		Element StyleNode = parame.element("show_style");
		if (StyleNode != null && !TextUtils.isEmpty(StyleNode.getTextTrim()))
			action.setShowStyle(StyleNode.getTextTrim());

		Element LinkedNode = parame.element("linked_resources");
		if (LinkedNode != null && !TextUtils.isEmpty(LinkedNode.getTextTrim()))
			action.setLinkedResources(LinkedNode.getTextTrim());
		
		Element markerTmp = parame.element("marker_id");
		if(markerTmp != null && !TextUtils.isEmpty(markerTmp.getTextTrim())){
			action.setMarkerID(markerTmp.getTextTrim());
		}
		
		Element StorePath = parame.element("ResStore_Path");
		if(StorePath != null && !TextUtils.isEmpty(StorePath.getTextTrim())) {
			action.setResStorePath(StorePath.getTextTrim());
		}
		
		Element CodeISLINode = parame.element("codeISLI");
		if(CodeISLINode != null && !TextUtils.isEmpty(CodeISLINode.getTextTrim())) {
			action.setCodeISLI(CodeISLINode.getTextTrim());
		}
		
		Element StoreTypeNode = parame.element("ResStore_Type");
		int storeType = 1;
		if(StoreTypeNode != null && !TextUtils.isEmpty(StoreTypeNode.getTextTrim())) {
			storeType = Integer.parseInt(StoreTypeNode.getTextTrim());
			action.setResStoreType(storeType);
			customModelUnityInfo.put("storeType", "" + storeType);//获取的类型是服务器端的类型
		}
		else{
			customModelUnityInfo.put("storeType", 1 + "");//统一为1
		}
		if(2 == action.getResStoreType()) {
			mResources.put(action.getGameID(), mBookPath.
					substring(0, mBookPath.lastIndexOf("/")) + "/DreamCommon/"
					+ StorePath.getTextTrim() + "_15");
		}
		
		if(3 == action.getResStoreType()) {
			String storePath = action.getResStorePath();
			int pos = storePath.lastIndexOf("/");
			String resName = storePath.substring(pos, storePath.length());
			mResources.put(action.getGameID(),mBookPath + resName);
		}
		
		return action;
	}
	
	//增加PPT的解析
	private BaseAction parsePPTAction(Element element){
		PPT action = new PPT();
		if (!parseBaseAction(action, element)) {
			return null;
		}
		Element parme = element.element("parameters");
		if(parme == null){
			return null;
		}
		
		Element PPTNode = parme.element("office_id");
		if(PPTNode != null && !TextUtils.isEmpty(PPTNode.getTextTrim())){
			action.setmPPTID(PPTNode.getTextTrim());
		}
		
		Element StoreNode = parme.element("ResStore_Path");
		if(StoreNode != null && !TextUtils.isEmpty(StoreNode.getTextTrim())){
			action.setResStorePath(StoreNode.getTextTrim());
		}
		
		Element ResUriNode = parme.element("ResStore_ResNameUrl");
		if(ResUriNode != null && !TextUtils.isEmpty(ResUriNode.getTextTrim())){
			action.setResStoreResNameUrl(ResUriNode.getTextTrim());
		}
		
		//codeISLI
		Element CodeISLINode = parme.element("codeISLI");
		if(CodeISLINode != null && !TextUtils.isEmpty(CodeISLINode.getTextTrim())) {
			action.setCodeISLI(CodeISLINode.getTextTrim());
		}
		
		//获取资源类型storetype
		Element StoreTypeNode = parme.element("ResStore_Type");
		int storeType = 1;
		if(StoreTypeNode != null && !TextUtils.isEmpty(StoreTypeNode.getTextTrim())) {
			storeType = Integer.parseInt(StoreTypeNode.getTextTrim());
			action.setResStoreType(storeType);
			customModelUnityInfo.put("storeType", "" + storeType);//获取的类型是服务器端的类型
		}
		else{
			customModelUnityInfo.put("storeType", 1 + "");//本地类型化处理一致化
		}
		
		if(2 == action.getResStoreType()) {
			mResources.put(action.getmPPTID(), action.getResStoreResNameUrl());
		}
		
		return action;
	}

	/**
	 * Requires exactly three child elements and reads them by position, ignoring their names, as
	 * x, y and z; for example three children with 1, 2 and 3 give (1, 2, 3). An empty child leaves
	 * that axis at the Vector3D default.
	 */
	private Vector3D parseVector3DNode(Element element, String nodename) {
		Element ele = element.element(nodename);
		if (ele == null || ele.elements().size() != 3)
			return null;

		Vector3D pos = new Vector3D();

		Element child = (Element) ele.elements().get(0);
		if (child != null && !TextUtils.isEmpty(child.getTextTrim()))
			pos.setX(Float.parseFloat(child.getTextTrim()));

		child = (Element) (ele.elements().get(1));
		if (child != null && !TextUtils.isEmpty(child.getTextTrim()))
			pos.setY(Float.parseFloat(child.getTextTrim()));

		child = (Element) (ele.elements().get(2));
		if (child != null && !TextUtils.isEmpty(child.getTextTrim()))
			pos.setZ(Float.parseFloat(child.getTextTrim()));

		return pos;
	}

	/**
	 * Same as the 3D version with exactly two children read as x and y.
	 */
	private Vector2D parseVector2DNode(Element element, String nodename) {
		Element ele = element.element(nodename);
		if (ele == null || ele.elements().size() != 2)
			return null;

		Vector2D pos = new Vector2D();

		Element child = (Element) ele.elements().get(0);
		if (child != null && !TextUtils.isEmpty(child.getTextTrim()))
			pos.setX(Float.parseFloat(child.getTextTrim()));

		child = (Element) (ele.elements().get(1));
		if (child != null && !TextUtils.isEmpty(child.getTextTrim()))
			pos.setY(Float.parseFloat(child.getTextTrim()));

		return pos;
	}

	/**
	 * Reads the "size" child's two elements by position as integer width then height; an empty
	 * child leaves that side at the Size default.
	 */
	private Size parseSizeNode(Element element) {
		Element ele = element.element("size");
		if (ele == null || ele.elements().size() != 2)
			return null;

		Size size = new Size();

		Element child = (Element) ele.elements().get(0);
		if (child != null && !TextUtils.isEmpty(child.getTextTrim()))
			size.setWidth(Integer.parseInt(child.getTextTrim()));

		child = (Element) (ele.elements().get(1));
		if (child != null && !TextUtils.isEmpty(child.getTextTrim()))
			size.setHeight(Integer.parseInt(child.getTextTrim()));

		return size;
	}

	/**
	 * Fails when id or action_type is missing or blank, which makes every specific parser return
	 * null.
	 */
	private boolean parseBaseAction(BaseAction action, Element element) {
		Element id = element.element("id");
		if (id == null || TextUtils.isEmpty(id.getTextTrim())) {
			return false;
		}
		action.setID(id.getTextTrim());

		id = element.element("action_type");
		if (id == null || TextUtils.isEmpty(id.getTextTrim())) {
			return false;
		}
		action.setActionType(id.getTextTrim());

		return true;
	}

	public Environment getEnvironment() {
		// Each getter below returns the live collection, so callers see later parses clear and
		// refill it in place.
		return mEnvironment;
	}
	
	public HashMap<String, String> getCustomModelUnityInfo() {
		// Holds only the values written by the most recent actions, since every action parser
		// writes the same keys.
		return customModelUnityInfo;
	}

	public HashMap<String, String> getResources() {
		return mResources;
	}

	public HashMap<String, BaseEvent> getEvents() {
		return mEvents;
	}

	public ArrayList<Marker> getMarkers() {
		return mMarkers;
	}

	public ArrayList<Marker> getNonElectronicMarkers(){
		return mNonElectronicMarkers;
	}

	public HashMap<String, ReadThroughAudio> getCourses() {
		return mCourses;
	}

	public ArrayList<Integer> getPageIndexs() {
		return mPageIndexs;
	}

	public ArrayList<String> getModels() {
		return mModels;
	}

	/**
	 * Reflects only the most recent full parse; parseAllCourses clears nothing here.
	 */
	public boolean hasAudio() {
		return mHasAudio;
	}

	public ArrayList<CardCourse> getCardCourses() {
		return mCardCourses;
	}

	/**
	 * Empties each collection in place, so references held by callers become empty too.
	 * mMarkerSize, mHasAudio, mBookPath, mGUID and mRootElement are not reset.
	 */
	public void clearAll() {

		if (mEnvironment != null) {
			mEnvironment.clear();
		}

		if (mResources != null) {
			mResources.clear();
		}

		if (mEvents != null) {
			mEvents.clear();
		}

		if (mMarkers != null) {
			mMarkers.clear();
		}


		if (mNonElectronicMarkers != null) {
			mNonElectronicMarkers.clear();
		}

		if (mCourses != null) {
			mCourses.clear();
		}

		if (mPageIndexs != null) {
			mPageIndexs.clear();
		}

		if (mCardCourses != null) {
			mCardCourses.clear();
		}

		if (mModels != null) {
			mModels.clear();
		}
		if(customModelUnityInfo !=null){
			customModelUnityInfo.clear();
		}
		
		if (mBaseActions != null) {
			mBaseActions.clear();
		}
		if (mSourceActions != null) {
			mSourceActions.clear();
		}

	}

	/**
	 * Logs every stored collection under the DreamBook tag, section by section, for debugging.
	 */
	public void print() {
		Log.v("DreamBook","--------------mEnvironment");
		if (mEnvironment != null) {
			mEnvironment.print();
		}
		Log.v("DreamBook","--------------mResources");
		if (mResources != null && mResources.size() > 0) {
			Iterator<Map.Entry<String, String>> iterator = mResources.entrySet()
					.iterator();
			if (iterator != null) {
				while (iterator.hasNext()) {
					Map.Entry<String, String> node = iterator.next();
					if (node != null) {
						Log.v("DreamBook","key:" + node.getKey() + "|value:"
								+ node.getValue());
					}
				}
			}
		}
		Log.v("DreamBook","--------------mEvents");
		if (mEvents != null && mEvents.size() > 0) {
			Iterator<Map.Entry<String, BaseEvent>> iterator = mEvents
					.entrySet().iterator();
			if (iterator != null) {
				while (iterator.hasNext()) {
					Log.v("DreamBook","----------------------");
					Map.Entry<String, BaseEvent> node = iterator.next();
					if (node != null) {
						Log.v("DreamBook","key:" + node.getKey());
						if (node.getValue() instanceof BaseEvent) {
							node.getValue().print();
						}
					}
				}
			}
		}
		Log.v("DreamBook","--------------mMarkers");
		if (mMarkers != null && mMarkers.size() > 0) {
			for (Object obj : mMarkers) {
				Marker marker = (Marker) obj;
				if (marker != null) {
					Log.v("DreamBook",marker.toString());
				}
			}
		}
		Log.v("DreamBook","--------------mCourses");
		if (mCourses != null && mCourses.size() > 0) {
			Iterator<Map.Entry<String, ReadThroughAudio>> iterator = mCourses.entrySet()
					.iterator();
			if (iterator != null) {
				while (iterator.hasNext()) {
					Map.Entry<String, ReadThroughAudio> node = iterator.next();
					if (node != null && node.getValue() instanceof ReadThroughAudio) {
						Log.v("DreamBook","key:" + node.getKey());
						node.getValue().print();
					}
				}
			}
		}
		Log.v("DreamBook","--------------mPageIndexs");
		if (mPageIndexs != null && mPageIndexs.size() > 0) {
			Iterator<Integer> iterator = mPageIndexs.iterator();
			while (iterator.hasNext()) {
				Log.v("DreamBook","------:" + iterator.next());
			}
		}
		Log.v("DreamBook","--------------mCardCourses");
		if (mCardCourses != null && mCardCourses.size() > 0) {
			for (int i = 0; i < mCardCourses.size(); i++) {
				mCardCourses.get(i).print();
			}
		}
		
		Log.v("DreamBook","--------------mModels");
		if (mModels != null && mModels.size() > 0) {
			Iterator<String> iterator = mModels.iterator();
			while (iterator.hasNext()) {
				Log.v("DreamBook","------:" + iterator.next());
			}
		}
	}

	/**
	 * Returns a new Environment filled from the file and leaves mEnvironment untouched; null when
	 * the file cannot be read. It still replaces mRootElement.
	 */
	public Environment parseEnvironmentForLoad(String bookPath,
			String xmlPath) {
		SAXReader reader = createSAXReader();
		Document document = null;
		try {
			document = readDocument(reader, xmlPath);
		} catch (DocumentException e) {
			Log.e("DreamBook", "DocumentException error");
		} catch (Exception e2) {
			Log.e("DreamBook", "Exception error");
		}
		if (document == null) {
			return null;
		}

		mRootElement = document.getRootElement();
		Environment engironment = new Environment();
		parseEnvironment(bookPath, engironment);
		return engironment;
	}

	/**
	 * Builds and returns a new id-to-path map without changing mResources, so it can be called
	 * without disturbing the loaded book. Returns null for empty arguments or an unreadable file,
	 * and an empty map when no single resources element exists.
	 */
	public HashMap<String, String> parseResources(String bookPath, String xmlPath) {
		if(TextUtils.isEmpty(bookPath) || TextUtils.isEmpty(xmlPath)){
			return null;//防止传过来空值，造成异常
		}
		SAXReader reader = createSAXReader();
		Document document = null;
		try {
			document = readDocument(reader, xmlPath);
		} catch (DocumentException e) {
			Log.e("DreamBook", "DocumentException error");
		} catch (Exception e2) {
			Log.e("DreamBook", "Exception error");
		}
		if (document == null) {
			return null;
		}
		mRootElement = document.getRootElement();
		
		HashMap<String, String> resources = new HashMap<String, String>();//需要返回的资源
		List list = mRootElement.selectNodes("resources");
		if (list == null) {
			return resources;
		}

		if (list.size() == 1) {
			Element element = (Element) list.get(0);
			if (element != null) {
				parseModel(element, bookPath, resources);
				parseCommonModel(element, bookPath, resources);//公用模型
				parseCustomModel(element, bookPath, resources);
				parseVideo(element, bookPath, resources);
				parseAudio(element, bookPath, resources);
				parseTTS(element, bookPath, resources);
				parseImage(element, bookPath, resources);
				parsePanorama(element, bookPath, resources);
			}
		}
		return resources;
	}
	
	/**
	 * Overloads below mirror the full-parse helpers but write into the passed map with the passed
	 * book path, and neither fill mModels nor touch mHasAudio.
	 */
	private void parseModel(Element rootElement,String bookPath,HashMap<String, String> resources) {
		if (rootElement == null) {
			return;
		}
		List list = rootElement.selectNodes("models/model");
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			parseOtherResourceNode(bookPath, list, resources);
		}
	}
	
	private void parseCustomModel(Element rootElement,String bookPath,HashMap<String, String> models) {
		if (rootElement == null) {
			return;
		}
		List list = rootElement.selectNodes("CustomModels/CustomModel");
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			parseOtherResourceNode(bookPath, list, models);
		}
	}
	
	private void parsePanorama(Element rootElement,String bookPath,HashMap<String, String> models) {
		if (rootElement == null) {
			return;
		}
		List list = rootElement.selectNodes("CloudPanoramas/CloudPanorama");
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			parseOtherResourceNode(bookPath, list, models);
		}
	}
	
	private void parseVideo(Element rootElement,String bookPath,HashMap<String, String> resources) {
		if (rootElement == null) {
			return;
		}
		List list = rootElement.selectNodes("videos/video");
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			parseOtherResourceNode(bookPath, list, resources);
		}
	}
	
	/**
	 * Same node selection as the full-parse parseGame, writing into the passed map.
	 */
	private void parseGame(Element rootElement,String bookPath,HashMap<String, String> resources) {
		if (rootElement == null) {
			return;
		}
		List list = rootElement.selectNodes("games/game");
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			parseOtherResourceNode(bookPath, list, resources);
		}
	}
	
	private void parseAudio(Element rootElement,String bookPath,HashMap<String, String> resources) {
		if (rootElement == null) {
			return;
		}
		List list = rootElement.selectNodes("audios/audio");
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			parseOtherResourceNode(bookPath, list, resources);
		}
	}

	private void parseTTS(Element rootElement,String bookPath,HashMap<String, String> resources) {
		if (rootElement == null) {
			return;
		}
		List list = rootElement.selectNodes("ttss/tts");
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			parseOtherResourceNode(bookPath, list, resources);
		}
	}

	private void parseImage(Element rootElement,String bookPath,HashMap<String, String> resources) {
		if (rootElement == null) {
			return;
		}
		List list = rootElement.selectNodes("images/image");
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			parseOtherResourceNode(bookPath, list, resources);
		}
	}
	
	/**
	 * Same skip rules as the full-parse version; it records only id to bookPath plus path, with no
	 * common_label entries and no model list.
	 */
	private void parseOtherResourceNode(String bookPath, List<Element> nodes, HashMap<String, String> resources) {
		if(nodes == null || nodes.size() == 0) {
			return;
		}
		
		for (Object obj : nodes) {
			Element element = (Element) obj;
			Element id = element.element("id");
			Element path = element.element("path");			

			if (id == null || TextUtils.isEmpty(id.getTextTrim())) {
				continue;
			}

			if (path == null || TextUtils.isEmpty(path.getTextTrim())) {
				continue;
			} else {
				resources.put(id.getTextTrim(), bookPath + path.getTextTrim());
			}
		}
		
	}

	/**
	 * Returns only the events that belong to one marker: its tracked events plus touch events
	 * whose action id points at an action inside them. Null for empty arguments or an unreadable
	 * file, an empty map when no single events element exists.
	 */
	public HashMap<String, BaseEvent> parseEvents(
			String xmlPath, String markerID) {
		if (TextUtils.isEmpty(xmlPath)) {
			return null;
		}
		
		if (TextUtils.isEmpty(markerID)) {
			return null;
		}

		SAXReader reader = createSAXReader();
		Document document = null;
		try {
			document = readDocument(reader, xmlPath);
		} catch (DocumentException e) {
			Log.e("DreamBook", "DocumentException error");
		} catch (Exception e2) {
			Log.e("DreamBook", "Exception error");
		}
		if (document == null) {
			return null;
		}

		mRootElement = document.getRootElement();
		
		HashMap<String, BaseEvent> Events = new HashMap<String, BaseEvent>();
		List list = mRootElement.elements("events");
		if (list == null || list.size() != 1) {
			return Events;
		}
		Element eventsele = (Element) list.get(0);
		if (eventsele == null) {
			return Events;
		}
		
		parseEvent(eventsele, Events, markerID);
		return Events;
	}
	
	/**
	 * Tracked events whose marker id differs are skipped. A touch event is kept only if its action
	 * id was collected from a tracked event parsed earlier in document order, so a touch event
	 * placed before its tracked event is dropped.
	 */
	private void parseEvent(Element eventsele, HashMap<String, BaseEvent> mEvents, String markerID) {
		if (eventsele == null) {
			return;
		}
		List list = eventsele.elements("event");
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			ArrayList<String> actionIDs = new ArrayList<String>();
			for (Object obj : list) {
				Element element = (Element) obj;
				BaseEvent event = createEvent(element);
				if (event == null) {
					continue;
				}
				// Compares enum values directly, since getEventType returns the type constant
				// rather than the raw string.
				boolean isTracked = event.getEventType() == MXRConstant.EVENT_TYPE.DE_EVENT_TRACKED;
				if(isTracked) {
					if(!((TrackedEvent)(event)).getMarkerID().equals(markerID)) {
						continue;
					}
				}
				else {
					// While no matching tracked event has been parsed yet, every touch event is
					// skipped.
					if(actionIDs.size() > 0) {
						String actionID = null;
						switch(event.getEventType()) {
							case DE_EVENT_TOUCH_BUTTON: {
								actionID = ((TouchButtonEvent)(event)).getActionID();
								break;
							}
							case DE_EVENT_TOUCH_MODEL: {
								actionID = ((TouchModelEvent)(event)).getActionID();
								break;
							}
							case DE_EVENT_TOUCH_360_SCENE: {
								actionID = ((Touch360SceneEvent)(event)).getActionID();
								break;
							}
							case DE_EVENT_TOUCH_ZONE_BUTTON: {
								actionID = ((TouchButtonZoneEvent)(event)).getActionID();
								break;
							}
							// Event types without a case leave the action id null, which the list
							// never contains, so those events are skipped.
							default:
								break;
						}
						// For example, if the tracked event for marker M1 holds an action with id
						// A7, a touch-button event whose action_id is A7 is kept and one with A9
						// is dropped.
						if(!actionIDs.contains(actionID)) {
							continue;
						}
					}
					else {
						continue;
					}
				}
				
				List list2 = element.selectNodes("groups/group");
				if (list2 != null && list2.size() > 0) {

					boolean isFrist = true;
					for (Object obj2 : list2) {
						Element element2 = (Element) obj2;
						if (element2 == null) {
							continue;
						}
						// Non-edit mode: no hot-point rows are written and the actions are marked
						// custom.
						Group group = parseGroup(event, element2, false);
						if (group != null) {
							if (isFrist) {
								event.setFirstGroupID(group.getGroupID());
								isFrist = false;
							}
							event.pushGroup(group.getGroupID(), group);
							
							// 只记录识别事件下的Action
							if(isTracked) {
								ArrayList<BaseAction> actions = group.getActions();
								for(BaseAction action: actions) {
									if(action != null) {
										actionIDs.add(action.getID());
									}
								}
							}
						}
					} 
					
					try {
						mEvents.put(event.getEventKeyID(), event);
					} catch (Exception e) {
						Log.v("DreamBook", "Exception error");
					}
				}
			}
		}
	}
	//获取预览页的索引
	public int getPreviewIndex(String xmlPath, String markerID) {
		// Returns the zero-based index of the first page whose marker_id matches, or -1 for empty
		// arguments, an unreadable file, a missing or repeated courses element, or no matching
		// page.
		if (TextUtils.isEmpty(xmlPath)) {
			return -1;
		}
		
		if (TextUtils.isEmpty(markerID)) {
			return -1;
		}

		SAXReader reader = createSAXReader();
		Document document = null;
		try {
			document = readDocument(reader, xmlPath);
		} catch (DocumentException e) {
			Log.e("DreamBook", "DocumentException error");
		} catch (Exception e2) {
			Log.e("DreamBook", "Exception error");
		}
		if (document == null) {
			return -1;
		}
		mRootElement = document.getRootElement();

		List list = mRootElement.elements("courses");
		if (list == null || list.size() != 1) {
			return -1;
		}
		Element coursesele = (Element) list.get(0);
		if (coursesele == null) {
			return -1;
		}

		list = coursesele.elements("course");
		if (list == null) {
			return -1;
		}
		if (list.size() > 0) {
			for (Object obj : list) {
				Element element = (Element) obj;
				if (element == null) {
					continue;
				}
				
				List listPages = element.selectNodes("pages/page");
				if (listPages == null) {
					continue;
				}

				for(Object objPage : listPages) {
					Element page = (Element)objPage;
					if(page == null) {
						continue;
					}
					
					Element marker_id = page.element("marker_id");
					if(marker_id == null) {
						continue;
					}
					
					// A matching page without an all-digit page_index does not end the search,
					// which continues with the next page.
					if(markerID.equals(marker_id.getTextTrim())) {
						Element pageindex = page.element("page_index");
						if (pageindex != null
								&& !TextUtils.isEmpty(pageindex.getTextTrim())
								&& TextUtils.isDigitsOnly(pageindex.getTextTrim())) {
							int index = Integer.parseInt(pageindex.getTextTrim());
							// page_index counts from one: "5" gives 4, and "0" is clamped to 0.
							if(index > 0) {
								return index - 1;
							}
							return 0;
						}
					}
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * Returns every event with groups, in non-edit mode, as a new map; mEvents is not changed.
	 */
	public HashMap<String, BaseEvent> parseEvents(String xmlPath) {
		if (TextUtils.isEmpty(xmlPath)) {
			return null;
		}

		SAXReader reader = createSAXReader();
		Document document = null;
		try {
			document = readDocument(reader, xmlPath);
		} catch (DocumentException e) {
			Log.e("DreamBook", "DocumentException error");
		} catch (Exception e2) {
			Log.e("DreamBook", "Exception error");
		}
		if (document == null) {
			return null;
		}

		mRootElement = document.getRootElement();
		
		HashMap<String, BaseEvent> Events = new HashMap<String, BaseEvent>();
		List list = mRootElement.elements("events");
		if (list == null || list.size() != 1) {
			return Events;
		}
		Element eventsele = (Element) list.get(0);
		if (eventsele == null) {
			return Events;
		}
		
		parseEvent(eventsele, Events);
		return Events;
	}
	
	/**
	 * Keeps every event with at least one group; action ids are collected for each group but play
	 * no part in which events are kept.
	 */
	private void parseEvent(Element eventsele, HashMap<String, BaseEvent> mEvents) {
		if (eventsele == null) {
			return;
		}
		List list = eventsele.elements("event");
		if (list == null) {
			return;
		}
		if (list.size() > 0) {
			ArrayList<String> actionIDs = new ArrayList<String>();
			for (Object obj : list) {
				Element element = (Element) obj;
				BaseEvent event = createEvent(element);
				if (event == null) {
					continue;
				}
				
				List list2 = element.selectNodes("groups/group");
				if (list2 != null && list2.size() > 0) {

					boolean isFrist = true;
					for (Object obj2 : list2) {
						Element element2 = (Element) obj2;
						if (element2 == null) {
							continue;
						}
						Group group = parseGroup(event, element2, false);
						if (group != null) {
							if (isFrist) {
								event.setFirstGroupID(group.getGroupID());
								isFrist = false;
							}
							event.pushGroup(group.getGroupID(), group);
							
							ArrayList<BaseAction> actions = group.getActions();
							for(BaseAction action: actions) {
								if(action != null) {
									actionIDs.add(action.getID());
								}
							}
						}
					}
					
					try {
						mEvents.put(event.getEventKeyID(), event);
					} catch (Exception e) {
						Log.v("DreamBook", "Exception error");
					}
				}
			}
		}
	}
	
	//mBaseActions
	public List<BaseAction> getBaseActions() {
		// Live list appended to by every parseGroup call, including those from the parseEvents
		// overloads, until clearAll empties it.
		return mBaseActions;
	}
	
	/**
	 * Builds a grouped list for a resource menu from mBaseActions. Button actions are excluded
	 * from the items. Each remaining action is traced to the touch-button event that contains it,
	 * then to the Button3D whose id equals that event's action id, which supplies button type and
	 * marker id, then to the marker's page for a page index. Items are grouped as audio, video,
	 * picture, 3D model and link. Each group is sorted by page index and preceded by a header
	 * entry with mMenuFlag set. Action types not named in the switch, such as UGC or zone buttons,
	 * are left out. Results replace the earlier contents of mSourceActions.
	 */
	public List<BaseAction> getSourceActions() {
		mSourceActions.clear();
		List<BaseAction> baseActions = new ArrayList<BaseAction>();
		if(mBaseActions != null && mBaseActions.size() > 0) {
			for(int i = 0; i < mBaseActions.size(); i++){
				// 3D buttons are kept out of the menu items but are looked up again below to
				// supply button type and marker id.
				if(!(mBaseActions.get(i) instanceof Button3D)) {
					baseActions.add(mBaseActions.get(i));
				}
			}
		}
		if(baseActions.size() > 0){
		for(int i = 0; i < baseActions.size(); i++){
			// The event values are copied for each action, so the nested loops cost actions times
			// events times actions per group.
			Collection<BaseEvent> values = mEvents.values();
			if (values != null) {
				ArrayList<BaseEvent> baseEvent = new ArrayList<BaseEvent>(values);
				if(baseEvent.size() > 0){
					for(int j = 0; j < baseEvent.size(); j ++) {
						if(baseEvent.get(j) instanceof TouchButtonEvent) {
							Collection<Group> groupCollection = baseEvent.get(j).getGroups().values();
							if (groupCollection != null) {
								ArrayList<Group> group = new ArrayList<Group>(groupCollection);
								if(group.size() > 0){
									for(int k = 0; k < group.size(); k ++){
										ArrayList<BaseAction> actionArrayList = group.get(k).getActions();
										if(actionArrayList != null && actionArrayList.size() > 0){
											for(int m = 0; m < actionArrayList.size(); m ++){
												if(!TextUtils.isEmpty(baseActions.get(i).getID()) && !TextUtils.isEmpty(actionArrayList.get(m).getID())){
													if(baseActions.get(i).getID().equals(actionArrayList.get(m).getID())){
														// If the same action id appears under several
														// touch-button events, the last one visited sets the
														// item's button action id; HashMap order decides
														// which that is.
														baseActions.get(i).setmAID(((TouchButtonEvent)baseEvent.get(j)).getActionID());
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		}
		if(baseActions.size() > 0){
			for(int i = 0; i < baseActions.size(); i++){
				for(int j = 0; j < mBaseActions.size(); j++) {
					if(mBaseActions.get(j) instanceof Button3D) {
						if(!TextUtils.isEmpty(baseActions.get(i).getmAID()) && !TextUtils.isEmpty(mBaseActions.get(j).getID())){
							// Matches the item's button action id against 3D button ids; the last
							// matching button supplies the type and marker id.
							if(baseActions.get(i).getmAID().equals(mBaseActions.get(j).getID())){
								baseActions.get(i).setmBType(((Button3D)mBaseActions.get(j)).getButtonType());
								baseActions.get(i).setMarkerId(((Button3D)mBaseActions.get(j)).getMarkerID());
							}
						}
					}
				}
			}
		}
		if(baseActions.size() > 0){
			for(int i = 0; i < baseActions.size(); i++){
				// Searches only mMarkers, which no longer holds markers of non-electronic pages,
				// so items tied to those markers keep their default page index.
				for(int j = 0; j < mMarkers.size(); j++) {
					if(mMarkers.get(j).getMarkerID().equals(baseActions.get(i).getMarkerId()) && mMarkers.get(j).getPage() != null){
						baseActions.get(i).setPageIndex(mMarkers.get(j).getPage().getPageIndex());
					}
				}
			}
		}
		
		List<BaseAction> imgs = new ArrayList<BaseAction>();
		List<BaseAction> models = new ArrayList<BaseAction>();
		List<BaseAction> auds = new ArrayList<BaseAction>();
		List<BaseAction> vos = new ArrayList<BaseAction>();
		List<BaseAction> urls = new ArrayList<BaseAction>();
		if(baseActions.size() > 0){
			for(int i = 0; i < baseActions.size(); i ++){
				// Switches on the enum name; types without a case, such as zone buttons or UGC,
				// are not put into any group.
				switch(baseActions.get(i).getActionType().toString()){
				case "DE_ACTION_AUDIO": 
					((BaseAction)baseActions.get(i)).setmName(((Audio)baseActions.get(i)).getAudioID());
					auds.add(baseActions.get(i));
					break;
				case "DE_ACTION_TTS_AUDIO":
					((BaseAction)baseActions.get(i)).setmName(((Audio)baseActions.get(i)).getAudioID());
					auds.add(baseActions.get(i));
					break;
				case "DE_ACTION_2D_IMAGE":
					((BaseAction)baseActions.get(i)).setmName(((Image2D)baseActions.get(i)).getImageID());
					imgs.add(baseActions.get(i));
					break;
				case "DE_ACTION_2D_VIDEO":
					((BaseAction)baseActions.get(i)).setmName(((Video2D)baseActions.get(i)).getVideoID());
					vos.add(baseActions.get(i));
					break;
				case "DE_ACTION_3D_MODEL":
				case "DE_ACTION_3D_COMMON_MODEL":
				case "DE_ACTION_GAME":
				case "DE_ACTION_CUSTOMMODEL":
				case "DE_ACTION_360_SCENE_IMAGE":
					// The display name comes from each action's resource id, except scene images,
					// which use their action id.
					if(baseActions.get(i) instanceof Game) {
						((BaseAction)baseActions.get(i)).setmName(((Game)baseActions.get(i)).getGameID());
					} else if(baseActions.get(i) instanceof Model3D) {
						((BaseAction)baseActions.get(i)).setmName(((Model3D)baseActions.get(i)).getModelID());
					} else if(baseActions.get(i) instanceof CommonModel3D) {
						((BaseAction)baseActions.get(i)).setmName(((CommonModel3D)baseActions.get(i)).getModelID());
					} else if(baseActions.get(i) instanceof SceneImage) {
						((BaseAction)baseActions.get(i)).setmName(((SceneImage)baseActions.get(i)).getActionID());
					} else if(baseActions.get(i) instanceof CustomModel3D) {
						((BaseAction)baseActions.get(i)).setmName(((CustomModel3D)baseActions.get(i)).getModelID());
					}
					models.add(baseActions.get(i));
					break;
				case "DE_ACTION_WEBSITE":
				case "DE_ACTION_OFFICE":
				case "DE_ACTION_CLOUDPANORAMA":
					if(baseActions.get(i) instanceof Website) {
						((BaseAction)baseActions.get(i)).setmName(((Website)baseActions.get(i)).getLink());
					} else if(baseActions.get(i) instanceof PPT) {
						((BaseAction)baseActions.get(i)).setmName(((PPT)baseActions.get(i)).getmPPTID());
					}
					urls.add(baseActions.get(i));
					break;
				}
			}
		}
		
		// The header order is fixed: audio, video, pictures, 3D models, links. A header is added
		// only when its group has at least one item.
		for(int k = 0; k < 5; k++) {
			BaseAction baseAction = new BaseAction();
			baseAction.setmMenuFlag(true);
			if(k == 0){
				if(auds.size() > 0){
					baseAction.setmImageID(R.drawable.icon_markerpage_sourcelist_audio);
					baseAction.setmMenuName("Audios");
					mSourceActions.add(baseAction);
					if(auds != null && auds.size() > 0){
						SortList(auds);
					}
					mSourceActions.addAll(auds);
				}
			} else if(k == 1) {
				if(vos.size() > 0){
					baseAction.setmImageID(R.drawable.icon_markerpage_sourcelist_video);
					baseAction.setmMenuName("Videos");
				    mSourceActions.add(baseAction);
					if(vos != null && vos.size() > 0){
						SortList(vos);
					}
					mSourceActions.addAll(vos);
				}
			} else if(k == 2) {
				if(imgs.size() > 0){
					baseAction.setmImageID(R.drawable.icon_markerpage_sourcelist_image);
					baseAction.setmMenuName("Pictures");
					mSourceActions.add(baseAction);
					if(imgs != null && imgs.size() > 0){
						SortList(imgs);
					}
					mSourceActions.addAll(imgs);
				}
			} else if(k == 3) {
				if(models.size() > 0){
					baseAction.setmImageID(R.drawable.icon_markerpage_sourcelist_ar);
					baseAction.setmMenuName("3D Models");
					mSourceActions.add(baseAction);
					if(models != null && models.size() > 0){
						SortList(models);
					}
					mSourceActions.addAll(models);
				}
			} else if(k == 4) {
				if(urls.size() > 0){
					baseAction.setmImageID(R.drawable.icon_markerpage_sourcelist_link);
					baseAction.setmMenuName("Links");
					mSourceActions.add(baseAction);
					if(urls != null && urls.size() > 0){
						SortList(urls);
					}
					mSourceActions.addAll(urls);
				}
			}
		}
		
		return mSourceActions;
	}

	
	/**
	 * Sorts in place by page index; Collections.sort is stable, so items on the same page keep
	 * their parse order. Any exception during sorting is swallowed and leaves the list as it was.
	 */
	private void SortList(List<BaseAction> list) {
		try{
			Collections.sort(list, new Comparator<Object>() {
				@Override
				public int compare(Object o1, Object o2) {
					if (o1 != null && o2 != null) {
						if (o1 instanceof BaseAction) {
							BaseAction b1 = (BaseAction) o1;
							BaseAction b2 = (BaseAction) o2;
							Integer pageIndex1 = new Integer(b1.getPageIndex());
							Integer pageIndex2 = new Integer(b2.getPageIndex());
							return pageIndex1.compareTo(pageIndex2);
						}
					}
					return 0;
				}
			});
		} catch(Exception e){
		}
	}

} // end of XMLParse
