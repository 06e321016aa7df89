/*
 * Stand-in for the native media system's memory and VR managers. Addresses are int offsets into
 * one arena; 0 is nil. A block's size lies just before it; a handle points to its block's address.
 */
#include <jni.h>
#include <stdarg.h>
#include <stddef.h>
#include <string.h>

#define FN(type, name, ...) \
  JNIEXPORT type JNICALL Java_quicktime_##name(JNIEnv *e, jclass c, ##__VA_ARGS__)

static _Alignas(8) char mem[1 << 22];
static jint top = 8;

static jint getInt(jint p) { jint v; memcpy(&v, mem + p, 4); return v; }
static void setInt(jint p, jint v) { memcpy(mem + p, &v, 4); }

static jint newPtr(jint size, jboolean clear) {
  jint p = top + 8;
  if (size < 0 || size > (jint) sizeof mem - p) return 0;
  top = p + ((size + 7) & ~7);
  setInt(p - 4, size);
  if (clear) memset(mem + p, 0, size);
  return p;
}

FN(jint, util_QTPointerRef_NewPtr, jint size, jboolean clear) {
  return newPtr(size, clear);
}

FN(jint, util_QTPointerRef_GetPtrSize, jint p) {
  return getInt(p - 4);
}

FN(jint, util_QTHandleRef_NewHandle, jint size, jboolean clear) {
  jint h = newPtr(4, 1), p = newPtr(size, clear);
  if (!h || !p) return 0;
  setInt(h, p);
  return h;
}

FN(jint, util_QTHandleRef_GetHandleSize, jint h) {
  return getInt(getInt(h) - 4);
}

/* null when the string does not lie within the handle */
FN(jbyteArray, util_QTHandleRef_getString, jint h, jint off, jboolean pascal) {
  jint p = getInt(h), size = getInt(p - 4), n;
  if (off < 0 || off >= size) return NULL;
  if (pascal) {
    n = (unsigned char) mem[p + off++];
    if (n > size - off) return NULL;
  } else {
    char *end = memchr(mem + p + off, 0, size - off);
    if (!end) return NULL;
    n = end - (mem + p + off);
  }
  jbyteArray b = (*e)->NewByteArray(e, n);
  (*e)->SetByteArrayRegion(e, b, 0, n, (jbyte *) mem + p + off);
  return b;
}

/* false when n bytes and the length byte or terminator do not fit */
FN(jboolean, util_QTHandleRef_setString, jint h, jint off, jbyteArray b, jint n, jboolean pascal) {
  jint p = getInt(h), size = getInt(p - 4);
  if (pascal && n > 255) n = 255;
  if (off < 0 || n < 0 || n + 1 > size - off) return JNI_FALSE;
  if (pascal) mem[p + off++] = (char) n;
  else mem[p + off + n] = 0;
  (*e)->GetByteArrayRegion(e, b, 0, n, (jbyte *) mem + p + off);
  return JNI_TRUE;
}

FN(void, util_QTVector_BlockMove, jint src, jint dest, jint len) {
  memmove(mem + dest, mem + src, len);
}

FN(jint, util_StringHandle_getIntFromPointer, jint p, jint off) {
  return getInt(p + off);
}

FN(void, std_image_CodecName_setIntInPointer, jint p, jint off, jint v) {
  setInt(p + off, v);
}

FN(void, vr_VRDispatcher_setByteInPointer, jint p, jint off, jbyte v) {
  mem[p + off] = v;
}

FN(jint, vr_VRDispatcher_getIntFromPointer, jint p, jint off) {
  return getInt(p + off);
}

/* callbacks, kept under the object's hash code */
static struct { jint id; jobject ref; jmethodID method; char ret; } cbs[256];

static jint hashCode(JNIEnv *e, jobject obj) {
  return (*e)->CallIntMethod(e, obj, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, obj), "hashCode", "()I"));
}

static int findCallback(jint id) {
  int i;
  for (i = 0; i < 256; i++) if (cbs[i].ref && cbs[i].id == id) return i;
  return -1;
}

FN(void, QTCallbackManagement_registerForCallback, jobject obj, jstring name, jstring sig) {
  jint id = hashCode(e, obj);
  const char *n = (*e)->GetStringUTFChars(e, name, NULL), *s = (*e)->GetStringUTFChars(e, sig, NULL);
  jmethodID m = (*e)->GetMethodID(e, (*e)->GetObjectClass(e, obj), n, s);
  int i = findCallback(id);
  if (i < 0) for (i = 0; cbs[i].ref; i++);
  else (*e)->DeleteGlobalRef(e, cbs[i].ref);
  cbs[i].id = id;
  cbs[i].ref = (*e)->NewGlobalRef(e, obj);
  cbs[i].method = m;
  cbs[i].ret = s[strlen(s) - 1];
  (*e)->ReleaseStringUTFChars(e, name, n);
  (*e)->ReleaseStringUTFChars(e, sig, s);
}

FN(void, QTCallbackManagement_unregisterForCallback, jobject obj) {
  jint id = hashCode(e, obj);
  int i = findCallback(id);
  if (i < 0) return;
  (*e)->DeleteGlobalRef(e, cbs[i].ref);
  cbs[i].ref = NULL;
}

/* an unset id calls nothing */
static jshort call(JNIEnv *e, jint id, ...) {
  int i = id ? findCallback(id) : -1;
  jshort r = 0;
  va_list ap;
  if (i < 0 || (*e)->ExceptionCheck(e)) return 0;
  va_start(ap, id);
  if (cbs[i].ret == 'S') r = (*e)->CallShortMethodV(e, cbs[i].ref, cbs[i].method, ap);
  else (*e)->CallVoidMethodV(e, cbs[i].ref, cbs[i].method, ap);
  va_end(ap);
  return r;
}

/* VR manager: procs 0 to 3 are entering, leaving, hot spot and imaging complete */
struct vr { jint node; jfloat pan; jint proc[4]; jint intercept[32]; jint msg[2]; char done; };
#define VR(inst) ((struct vr *) (mem + (inst)))
#define AT(inst, field) ((inst) + (jint) offsetof(struct vr, field))

FN(jint, vr_QTVRInstance_newInstance) {
  jint inst = newPtr(sizeof(struct vr), 1);
  VR(inst)->node = 1;
  return inst;
}

/* kind is a proc number, or an intercepted selector from 8192 on */
FN(void, vr_QTVRInstance_setProc, jint inst, jint kind, jint id) {
  if (kind < 4) VR(inst)->proc[kind] = id;
  else if ((unsigned) (kind - 8192) < 32) VR(inst)->intercept[kind - 8192] = id;
}

/* returns the done flag */
static int intercept(JNIEnv *e, jint inst, jint selector) {
  struct vr *v = VR(inst);
  v->msg[1] = selector;
  v->done = 0;
  call(e, v->intercept[selector - 8192], inst, AT(inst, msg), inst, AT(inst, done));
  return v->done;
}

FN(void, vr_QTVRInstance_goToNodeID, jint inst, jint node) {
  struct vr *v = VR(inst);
  v->done = 0;
  call(e, v->proc[1], inst, v->node, node, AT(inst, done), inst);
  if (v->done) return;
  v->node = node;
  call(e, v->proc[0], inst, node, inst);
  call(e, v->proc[3], inst, inst);
}

FN(void, vr_QTVRInstance_setPanAngle, jint inst, jfloat angle) {
  if (intercept(e, inst, 8192)) return;
  VR(inst)->pan = angle;
  call(e, VR(inst)->proc[3], inst, inst);
}

FN(void, vr_QTVRInstance_triggerHotSpot, jint inst, jint hotSpot) {
  intercept(e, inst, 8197);
  call(e, VR(inst)->proc[2], inst, VR(inst)->node, hotSpot, inst);
  intercept(e, inst, 8202);
}
