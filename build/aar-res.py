#!/usr/bin/env python3
"""Library resources for the app's aapt run.

usage: aar-res.py <aar-dir> <out-dir> <framework-res.apk> [more:R:packages]

Copies res/ of every AAR under <aar-dir>/*/ to <out-dir>/<artifact>/res, rewritten so that
Debian's aapt v1 (framework of API 29) accepts it, and writes <out-dir>/aapt-args.txt:
"-S <dir> ..." for each library plus "--extra-packages a:b:..." (each library that has an R.txt
gets its own R class, as does each of the further packages given). Rewrites, in the copy only:
  - values-vNN / color-vNN ... folders with NN >= 30 are dropped (platform resources aapt lacks);
  - <id name=x/> in values -> <item type="id" name=x/>; <dimen>30%</dimen> -> a fraction-format item;
  - <macro name=m>v</macro> is dropped, every @macro/m becomes v;
  - in <declare-styleable>, a framework attr newer than the framework (android:lStar ...) becomes
    the app attr android_lStar (same R.styleable field name, never set), a repeated attr is dropped,
    and a framework attr loses its format (aapt v1 takes it for a redefinition);
  - a style <item> for an unknown framework attr, or naming an unknown framework resource, is dropped;
  - in other XML files, attributes android:x unknown to the framework are dropped, @id/ -> @+id/.
"""
import os, re, shutil, subprocess, sys, zipfile
from xml.dom import minidom

aar_dir, out, framework = sys.argv[1:4]
more_packages = sys.argv[4].split(':') if len(sys.argv) > 4 else []
ANDROID_NS = 'http://schemas.android.com/apk/res/android'

dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
known = set(re.findall(r'spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+): flags=0x4', dump))
REF = re.compile(r'^[@?](?:\*)?android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)$')
VERSIONED = re.compile(r'-v(\d+)$')
compat_attrs = set()


def ref_ok(value):
    m = REF.match(value.strip())
    if not m:
        return True
    kind = m.group(1) or 'attr'
    return f'{kind}/{m.group(2)}' in known


def rewrite_values(doc, macros):
    root = doc.documentElement
    for el in list(root.childNodes):
        if el.nodeType != el.ELEMENT_NODE:
            continue
        if el.tagName == 'id':
            item = doc.createElement('item')
            item.setAttribute('type', 'id')
            item.setAttribute('name', el.getAttribute('name'))
            root.replaceChild(item, el)
        elif el.tagName == 'macro':
            root.removeChild(el)
        elif el.tagName == 'declare-styleable':
            seen = set()
            for attr in list(el.getElementsByTagName('attr')):
                name = attr.getAttribute('name')
                if name in seen:
                    el.removeChild(attr)
                    continue
                seen.add(name)
                if name.startswith('android:') and attr.hasAttribute('format'):
                    attr.removeAttribute('format')
                if name.startswith('android:') and f'attr/{name[8:]}' not in known:
                    compat_attrs.add('android_' + name[8:])
                    new = doc.createElement('attr')
                    new.setAttribute('name', 'android_' + name[8:])
                    el.replaceChild(new, attr)
        elif el.tagName == 'dimen' and el.firstChild and el.firstChild.data.strip().endswith('%'):
            item = doc.createElement('item')
            for k, v in (('name', el.getAttribute('name')), ('type', 'dimen'), ('format', 'fraction')):
                item.setAttribute(k, v)
            item.appendChild(doc.createTextNode(el.firstChild.data.strip()))
            root.replaceChild(item, el)
        elif el.tagName == 'style':
            for item in list(el.getElementsByTagName('item')):
                name = item.getAttribute('name')
                text = ''.join(n.data for n in item.childNodes if n.nodeType == n.TEXT_NODE)
                if (name.startswith('android:') and f'attr/{name[8:]}' not in known) or not ref_ok(text):
                    el.removeChild(item)
        elif el.tagName == 'attr' and el.getAttribute('name').startswith('android:') \
                and f'attr/{el.getAttribute("name")[8:]}' not in known:
            root.removeChild(el)
        else:
            text = ''.join(n.data for n in el.childNodes if n.nodeType == n.TEXT_NODE)
            if not ref_ok(text):
                root.removeChild(el)


def rewrite_xml(doc):
    stack = [doc.documentElement]
    while stack:
        el = stack.pop()
        stack.extend(c for c in el.childNodes if c.nodeType == c.ELEMENT_NODE)
        for i in reversed(range(el.attributes.length)):
            a = el.attributes.item(i)
            if a.namespaceURI == ANDROID_NS and f'attr/{a.localName}' not in known or not ref_ok(a.value):
                el.removeAttributeNode(a)
            elif a.value.startswith('@id/'):
                a.value = '@+id/' + a.value[4:]


def main():
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    dirs, packages = [], []
    for artifact in sorted(os.listdir(aar_dir)):
        aars = [f for f in os.listdir(os.path.join(aar_dir, artifact)) if f.endswith('.aar')]
        if not aars:
            continue
        z = zipfile.ZipFile(os.path.join(aar_dir, artifact, aars[0]))
        names = z.namelist()
        if 'R.txt' in names and z.read('R.txt').strip():
            manifest = z.read('AndroidManifest.xml').decode()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        files = [n for n in names if n.startswith('res/') and not n.endswith('/')]
        files = [n for n in files if not (VERSIONED.search(n.split('/')[1])
                                         and int(VERSIONED.search(n.split('/')[1]).group(1)) >= 30)]
        if not files:
            continue
        macros = {}
        for n in files:
            if n.split('/')[1].startswith('values'):
                for m in re.finditer(rb'<macro name="([^"]+)">([^<]*)</macro>', z.read(n)):
                    macros[m.group(1).decode()] = m.group(2).decode().strip()
        res = os.path.join(out, artifact, 'res')
        for n in files:
            data = z.read(n)
            target = os.path.join(out, artifact, n)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            if n.endswith('.xml'):
                text = data.decode('utf-8')
                text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
                doc = minidom.parseString(text.encode('utf-8'))
                if n.split('/')[1].startswith('values'):
                    rewrite_values(doc, macros)
                else:
                    rewrite_xml(doc)
                data = doc.toxml(encoding='utf-8')
            with open(target, 'wb') as f:
                f.write(data)
        dirs.append(res)
    compat = os.path.join(out, 'compat', 'res', 'values')
    os.makedirs(compat, exist_ok=True)
    with open(os.path.join(compat, 'compat-attrs.xml'), 'w') as f:
        f.write('<resources>\n' + ''.join(
            f'  <attr name="{a}" format="reference|string|integer|boolean|color|float|dimension|fraction"/>\n'
            for a in sorted(compat_attrs)) + '</resources>\n')
    dirs.append(os.path.dirname(compat))
    with open(os.path.join(out, 'aapt-args.txt'), 'w') as f:
        f.write(' '.join(f'-S {d}' for d in dirs) + ' --extra-packages ' + ':'.join(packages + more_packages))


main()
